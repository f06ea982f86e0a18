/*
 * Drives and displays MediaScanService. The activity registers as its listener and redraws its
 * views in onScanStateChanged. A single button starts, stops or closes depending on the service
 * state. The last scan message is kept in savedScanState, stored in ObjectStore under "SCAN_TEMP"
 * when the state is saved, and replayed on the next bind. The settings screen opens only in state
 * 0, and an OK result from it presses the button.
 */
package com.prisario.music.activity.music;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.scan.MusicScanProgressView;
import com.prisario.mediaplayer.service.MediaScanService;
import com.prisario.music.activity.ScanSettingActivity;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;

import app.util2.ObjectStore;

import module.media.music.dialog.scan.ScanExitDialog;
import app.skin.Theme;
import app.skin.ThemeManager;
import core.media.video.util.VideoEditState;
import core.media.player.util.Settings;
import module.media.player.scan.model.ScanResults;

public class ScanMusicActivity extends BaseMediaActivity implements View.OnClickListener, MediaScanService.ScanListener {

    private TextView startStopButton;
    private TextView pathText;
    private ProgressBar progressBar;
    private MusicScanProgressView progressView;
    private Theme themeConfig;
    private View detailLayout;
    private View checkboxLayout;

    /**
     * Last message from the service. Depending on the state it is a path, a percentage or result
     * counts; it is kept so a recreated screen can redraw it.
     */
    private Object savedScanState;

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // A fresh launch resets the service state before the layout is set. Recreation skips this,
        // so a scan already running is still shown.
        if (savedInstanceState == null) {
            MediaScanService.resetState();
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_music;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        themeConfig = ThemeManager.getInstance().getCurrentTheme();
        ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).showBackToolbar(this, getString(R.string.slidingmenu_scan));
        initViews();
        if (savedInstanceState == null) {
            VideoEditState.onActivityCreate(this, false);
        }
    }

    private void initViews() {
        pathText = (TextView) findViewById(R.id.scan_path);
        startStopButton = ((TextView) findViewById(R.id.scan_start_stop));
        startStopButton.setBackgroundResource(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? R.drawable.button_bg_b_selector : R.drawable.button_bg_w_selector);
        startStopButton.setOnClickListener(this);

        progressView = ((MusicScanProgressView) findViewById(R.id.music_scan_progress));
        progressView.setColor(themeConfig.getThemeColor());
        progressBar = ((ProgressBar) findViewById(R.id.scan_progress));
        progressBar.setVisibility(View.INVISIBLE);
        detailLayout = findViewById(R.id.scan_detail_layout);
        checkboxLayout = findViewById(R.id.scan_checkbox_layout);

        ImageView checkbox = (ImageView) findViewById(R.id.scan_checkbox);
        ImageView checkbox2 = (ImageView) findViewById(R.id.scan_checkbox2);
        ImageView checkbox3 = (ImageView) findViewById(R.id.scan_checkbox3);
        checkbox.setSelected(Settings.getInstance().isScanCheckboxChecked());
        checkbox2.setSelected(Settings.getInstance().isScanCheckbox2Checked());
        checkbox3.setSelected(Settings.getInstance().isScanCheckbox3Checked());

        MediaScanService.addListener(this);
        // Pulls the current state once instead of waiting for the next callback, so the views
        // match the service immediately.
        onScanStateChanged(MediaScanService.getState(), ObjectStore.get("SCAN_TEMP", true));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ObjectStore.put(savedScanState, "SCAN_TEMP");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        // Unregistered on release, pairing with addListener in initViews.
        MediaScanService.removeListener(this);
    }

    public void onCheckedChanged(View view) {
        // Each view toggles its own selected flag and stores it. Any view other than the first two
        // checkboxes is stored as the third.
        boolean ischecked = !view.isSelected();
        view.setSelected(ischecked);
        if (view.getId() == R.id.scan_checkbox) {
            Settings.getInstance().setScanCheckboxChecked(ischecked);
        } else if (view.getId() == R.id.scan_checkbox2) {
            Settings.getInstance().setScanCheckbox2Checked(ischecked);
        } else {
            Settings.getInstance().setScanCheckbox3Checked(ischecked);
        }
    }

    @Override
    public void onClick(View v) {
        int state = MediaScanService.getState();
        // State 0 starts a scan, state 4 closes the screen through onBackPressed, and any other
        // state stops the running scan.
        switch (state) {
            case 0:
                MediaScanService.startScan(getApplicationContext());
                break;
            case 4:
                onBackPressed();
                break;
            default:
                MediaScanService.stopScan(getApplicationContext());
        }
    }

    public void stopScanAndExit() {
        MediaScanService.stopScan(getApplicationContext());
        AndroidUtil.end(this);
    }

    @Override
    public void onBackPressed() {
        // While scanning, leaving needs confirmation from the exit dialog; otherwise the screen
        // closes at once.
        if (MediaScanService.isScanning()) {
            ScanExitDialog.newInstance(2).show(getSupportFragmentManager(), "");
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onScanStateChanged(int state, Object message) {
        // Stored for every state so onSaveInstanceState always saves the latest message.
        savedScanState = message;
        // Each case sets the same four views: progress animation, detail/checkbox visibility, bar
        // visibility and text. The button text follows the state.
        switch (state) {
            case 1:
                progressView.startScanning();
                detailLayout.setVisibility(View.VISIBLE);
                checkboxLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if (message != null) {
                    pathText.setText(message.toString());
                }
                startStopButton.setText(R.string.scan_stop);
                break;
            case 3:
                progressView.stopScanning();
                detailLayout.setVisibility(View.VISIBLE);
                checkboxLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pathText.setText(R.string.write_to_database);
                startStopButton.setText(R.string.scan_stop);
                break;
            case 4:
                progressView.stopScanning();
                detailLayout.setVisibility(View.VISIBLE);
                checkboxLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if (message != null) {
                    // In state 4 the message must be a ScanResults.Counts.
                    ScanResults.Counts result = (ScanResults.Counts) message;
                    StringBuilder sb = new StringBuilder();
                    // Counts below 2 use the singular string. For example, 1 gives scan_result and
                    // 5 gives scan_results; 0 also uses the singular.
                    sb.append(result.resultCount < 2 ? getString(R.string.scan_result, String.valueOf(result.resultCount)) : getString(R.string.scan_results, String.valueOf(result.resultCount))).append("\n");
                    sb.append(result.resultCount1 < 2 ? getString(R.string.scan_result_1, String.valueOf(result.resultCount1)) : getString(R.string.scan_results_1, String.valueOf(result.resultCount1))).append("\n");
                    sb.append(result.resultCount2 < 2 ? getString(R.string.scan_result_2, String.valueOf(result.resultCount2)) : getString(R.string.scan_results_2, String.valueOf(result.resultCount2)));
                    pathText.setText(sb.toString());
                } else {
                    pathText.setText("");
                }
                startStopButton.setText(R.string.scan_end);
                break;
            case 0:
                progressView.reset();
                detailLayout.setVisibility(View.GONE);
                checkboxLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                pathText.setText("");
                startStopButton.setText(R.string.scan_start);
                break;
            case 2:
                progressView.stopScanning();
                detailLayout.setVisibility(View.VISIBLE);
                checkboxLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (message != null) {
                    pathText.setText(getString(R.string.parse_file) + message.toString() + "%");
                    // In state 2 the message must be an Integer: its text is shown as a percent,
                    // and its value drives the bar.
                    progressBar.setProgress((int) message);
                } else {
                    pathText.setText("");
                }
                break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every prepare, so the tint below follows the current theme.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_activity_scan_music, menu);
        View view = menu.findItem(R.id.menu_setting).getActionView();
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(new LightingColorFilter(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? Color.BLACK : Color.WHITE, 1));
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Settings open only when idle, so scan options cannot change during a scan.
                    if (MediaScanService.getState() == 0) {
                        startActivityForResult(new Intent(ScanMusicActivity.this, ScanSettingActivity.class), 0);
                    }
                }
            });
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, in practice from settings, presses the start/stop button. Because onClick
        // reads the service state, this starts a scan when the state is 0.
        if (resultCode == RESULT_OK) {
            startStopButton.performClick();
        }
    }
}
