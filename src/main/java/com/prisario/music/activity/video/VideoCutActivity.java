/*
 * Trims one video: it plays the item on a SurfaceView, lets the user pick a start and an end on a
 * range bar whose thumbnail strip loads in the background, and writes the chosen span to a new
 * file. The range bar reports fractions from 0 to 1, and each handler scales them by the item's
 * duration to fill the time labels and set the player's play window. The controls stay disabled
 * until the player reports it is prepared. Saving goes through a name dialog, then VideoCutter
 * runs while a picker dialog shows its progress and a result dialog offers the file; a second set
 * of callbacks serves an ffmpeg trim with its own progress dialog and media scan.
 */
package com.prisario.music.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.view.VideoCutRangeView;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.Logger;
import com.lb.library.ToastUtil;
import com.lb.library.WindowUtils;

import app.util2.AppUtils;
import app.util2.TimeUtil;

import app.event.Subscribe;

import core.media.app.dialog.common.ResultFragment;
import core.media.app.dialog.common.SaveNameFragment;
import core.media.app.dialog.common.VideoPickerFragment;
import app.skin.Theme;
import module.media.music.util.AppPaths;
import core.media.video.util.LockHelper;
import core.media.player.play.control.PlayerController;
import core.media.player.video.ThumbnailLoader;
import core.media.player.video.cut.CutCallback;
import core.media.player.video.cut.VideoCutter;

/**
 * Acts as its own listener for the surface, the range bar, the player, clicks, thumbnails and both
 * cut callback interfaces, so all of these callbacks work on the same fields and the same
 * mediaItem.
 */
public class VideoCutActivity extends BaseMediaActivity
        implements SurfaceHolder.Callback, VideoCutRangeView.OnViewRangeChangedListener, PlayerController.PlayerListener, View.OnClickListener, ThumbnailLoader.ThumbnailListener, CutCallback,
        com.prisario.ffmpegtrimlib.convertmp3.VTAFfmpegServiceWrapper.CutCallback {

    public SurfaceView videoSurface;
    public ImageView playButton;
    public ImageView saveButton;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView selectTimeView;
    public View cutContainer;
    /**
     * The item being trimmed, taken from the start intent and replaced by MediaItem.forType(1)
     * when the extra is missing.
     */
    public MediaItem mediaItem;
    public VideoCutRangeView rangeView;
    /**
     * Every position it reports or accepts is in the same units as mediaItem.getDuration(), which
     * is what the range fractions are scaled by.
     */
    public PlayerController playerController;
    private ThumbnailLoader thumbnailLoader;
    private VideoPickerFragment pickerFragment;
    /**
     * Created only once a cut starts, so onRelease checks it for null before cancelling.
     */
    private VideoCutter cutter;
    /** The waiting dialog of a running cut, dismissed when the cut ends (ActionRunnable case 16). */
    public androidx.fragment.app.DialogFragment progressDialog;
    /** Set once the rate dialog was shown for this screen (app.ui4.DispatchRunnable case 18). */
    public boolean dialogShown;
    /** Whether an ffmpeg trim started from CutVideoDialog is running, and the file it writes. */
    public boolean cutting;
    public String outputPath;

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Keeps the display from timing out during playback or a long cut.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the content is laid out behind the status bar; bindView pads it back
            // with fitStatusBar on the status-bar spacer.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Read here, before the layout is set, because bindView already uses mediaItem for the
        // title, the player and the thumbnails; start() stores it under the same "video" key.
        mediaItem = getIntent().getParcelableExtra("video");
        if (mediaItem == null) {
            mediaItem = MediaItem.forType(1);
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_cut;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        WindowUtils.fitStatusBar(findViewById(R.id.status_bar_space));
        findViewById(R.id.title_back).setOnClickListener(this);
        saveButton = findViewById(R.id.title_save);
        saveButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText(AppUtils.getItemTitleWithSuffix(mediaItem));
        playButton = findViewById(R.id.video_cut_play);
        playButton.setOnClickListener(this);
        cutContainer = findViewById(R.id.video_cut_container);
        cutContainer.setOnClickListener(this);
        videoSurface = findViewById(R.id.surfaceView);
        videoSurface.getHolder().addCallback(this);
        rangeView = (VideoCutRangeView) findViewById(R.id.video_cut_range_view);
        rangeView.setOnViewRangeChangedListener(this);
        startTimeView = (TextView) findViewById(R.id.start_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        selectTimeView = (TextView) findViewById(R.id.select_time);
        playerController = new PlayerController();
        playerController.setPlayerListener(this);
        playerController.setMediaItem(mediaItem);
        // Play, save, the range bar and tap-to-toggle stay off until onPrepared, since the range
        // handlers need a known duration.
        setControlsEnabled(false);
        thumbnailLoader = new ThumbnailLoader();
        thumbnailLoader.setListener(this);
        // The thumbnail strip is built asynchronously and arrives in onThumbnailLoaded.
        thumbnailLoader.load(rangeView, mediaItem);
    }

    private void setControlsEnabled(boolean enable) {
        playButton.setEnabled(enable);
        saveButton.setEnabled(enable);
        rangeView.setEnabled(enable);
        cutContainer.setEnabled(enable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_save:
                showSavePicker();
                break;
            // A tap on the video toggles between play and pause, while the play overlay, visible
            // only while paused, always starts playback.
            case R.id.video_cut_container:
                playerController.togglePlay();
                break;
            case R.id.video_cut_play:
                playerController.play();
                break;
        }
    }

    /**
     * Two-step save: the name dialog reports the chosen name, the cut starts into the cut
     * directory, and a VideoPickerFragment is then added as the progress dialog that onCutProgress
     * fills and onCutFinished dismisses.
     */
    private void showSavePicker() {
        SaveNameFragment saveNameFragment = SaveNameFragment.newInstance(mediaItem);
        saveNameFragment.setListener(new SaveNameFragment.SaveNameListener() {
            @Override
            public void onSave(String savePath) {
                String saveName = savePath;
                // The value from the name dialog is joined to AppPaths.VIDEO_CUT_DIR with a slash
                // to form the target file.
                cutVideo(AppPaths.VIDEO_CUT_DIR + "/"+saveName);
                pickerFragment = VideoPickerFragment.newInstance();
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.add(pickerFragment, null);
                transaction.commit();
            }
        });
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(saveNameFragment, null);
        transaction.commit();
    }

    /**
     * Turns the range bar's fractions into positions and starts a VideoCutter with this activity
     * as its callback; it returns without doing anything while VideoCutter.isCutting() reports a
     * running cut.
     */
    private void cutVideo(String savePath) {
        if (VideoCutter.isCutting()) {
            return;
        }
        // With a duration of 60000 and handles at 0.25 and 0.75, left is 15000 and right is 45000.
        long left = (long) (rangeView.getLeftRange() * mediaItem.getDuration());
        long right = (long) (rangeView.getRightRange() * mediaItem.getDuration());
        if (Logger.debug) {
            Log.e("VideoCutter", "leftTime:" + TimeUtil.formatDuration(left));
            Log.e("VideoCutter", "rightTime:" + TimeUtil.formatDuration(right));
        }
        cutter = new VideoCutter();
        cutter.start(this, mediaItem, savePath, left, right, this);
        // The preview is paused once the cut has been started.
        playerController.pause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerController.pause();
    }

    /**
     * Releases the player and the thumbnail loader, and cancels any cut that was started from this
     * screen.
     */
    @Override
    protected void onRelease() {
        super.onRelease();
        playerController.release();
        thumbnailLoader.release();
        if (cutter != null) {
            cutter.cancel();
        }
    }

    /**
     * Called on user drags (dragged is true) and directly from onPrepared with 0 and 1; only drags
     * move the player's play window, while the three labels always refresh. With a duration of
     * 60000 and a range of 0.1 to 0.6, left is 6000, right is 36000 and the selection reads 30000.
     */
    @Override
    public void onViewRangeChanged(VideoCutRangeView rangeView, boolean dragged, float leftRange, float rightRange) {
        if (Logger.debug) {
            Log.e("VideoCutActivity", "onViewRangeChanged left:" + leftRange + " right:" + rightRange);
        }
        int left = (int) (leftRange * mediaItem.getDuration());
        int right = (int) (rightRange * mediaItem.getDuration());
        if (dragged) {
            // A position is only pushed when it differs, so moving one handle leaves the other end
            // of the window as it was.
            if (playerController.getLeftPosition() != left) {
                playerController.setLeftPosition(left);
            }
            if (playerController.getRightPosition() != right) {
                playerController.setRightPosition(right);
            }
        }
        startTimeView.setText(TimeUtil.formatDuration(left));
        endTimeView.setText(TimeUtil.formatDuration(right));
        selectTimeView.setText(getString(R.string.cut_video_select_time, TimeUtil.formatDuration(right - left)));
    }

    @Override
    public void onViewRangeDragged(VideoCutRangeView rangeView, boolean leftOrRight, float range) {
        // Only when the flag is true does the player seek to the handle's time; for example, 0.5
        // of 60000 seeks to 30000.
        if (leftOrRight) {
            int progress = (int) (range * mediaItem.getDuration());
            playerController.seekTo(progress, false);
        }
    }

    @Override
    public void onPrepared(MediaItem mediaItem) {
        playerController.play();
        onViewRangeChanged(rangeView, false, 0, 1);
        setControlsEnabled(true);
        // The minimum selection is 1000 duration units; with a duration of 60000 that is about
        // 0.0167 of the bar.
        rangeView.setMinRange(1000f / mediaItem.getDuration());
        // Posted so that the parent's width and height are read after layout has run.
        videoSurface.post(new Runnable() {
            @Override
            public void run() {
                // Fit the surface to the video's aspect ratio inside its parent
                View parent = (View) videoSurface.getParent();
                int displayWidth = parent.getWidth();
                int displayHeight = parent.getHeight();
                int videoWidth = mediaItem.getWidth();
                int videoHeight = mediaItem.getHeight();
                // Comparing cross-products finds the limiting side without dividing: a 1080x1920
                // parent with a 1920x1080 video fails the test, so the width stays 1080 and the
                // height becomes 1080*1080/1920 = 607.
                if (displayWidth * videoHeight > displayHeight * videoWidth) {
                    displayWidth = (int) ((float) (displayHeight * videoWidth) / videoHeight);
                } else {
                    displayHeight = (int) ((float) (displayWidth * videoHeight) / videoWidth);
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoSurface.getLayoutParams();
                params.width = displayWidth;
                params.height = displayHeight;
                videoSurface.setLayoutParams(params);
            }
        });
        playerController.pause();
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        // The play overlay is hidden while playing and shown while paused.
        playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPositionChanged(int position) {
        // Converted to a 0-1 fraction for the range bar, so position 15000 of 60000 draws at 0.25.
        float progress = position * 1f / mediaItem.getDuration();
        rangeView.setPlayProgress(progress, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player gets its render target only when the surface exists, not in bindView.
        playerController.setSurface(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    @Subscribe
    public void onThemeChanged(Theme event) {
        super.onThemeChanged(event);
        WindowUtils.setLightStatusBar(this, false);
    }

    @Override
    public void onCutProgress(float progress) {
        // Progress arrives as a 0-1 fraction and is shown as a percent, so 0.42 becomes 42; zero
        // values, and updates while the picker is not visible, are dropped.
        if (pickerFragment != null && pickerFragment.isVisible() && progress > 0) {
            pickerFragment.setProgress((int) (progress * 100));
        }
    }

    @Override
    public void onCutFinished(String file) {
        // A null file means the cut failed, which shows a toast and closes the screen. Otherwise
        // the progress dialog goes and a ResultFragment offers the file: closing it ends the
        // screen, and saving wraps the returned path as a type 1 item, locks it through LockHelper
        // and then ends the screen.
        if (file != null) {
            if (pickerFragment != null && pickerFragment.isVisible()) {
                // dismissAllowingStateLoss lets this run even after the activity's state has been
                // saved.
                pickerFragment.dismissAllowingStateLoss();
            }
            ResultFragment resultFragment = ResultFragment.newInstance(file);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(resultFragment, null);
            transaction.commit();
            resultFragment.setListener(new ResultFragment.ResultListener() {
                @Override
                public void onClosed() {
                    AndroidUtil.end(VideoCutActivity.this);
                }

                @Override
                public void onSaved(String path) {
                    MediaItem item = new MediaItem();
                    item.setType(1);
                    item.setPath(path);
                    LockHelper.lockMedia(VideoCutActivity.this, item);
                    AndroidUtil.end(VideoCutActivity.this);
                }
            });
        } else {
            ToastUtil.show(this, R.string.video_cut_error);
            AndroidUtil.end(this);
        }

    }

    /** Progress (0-100) of the ffmpeg trim started from CutVideoDialog, shown in progressDialog. */
    @Override
    public void progress(int progress) {
        cutting = true;
        if (progressDialog instanceof VideoPickerFragment && progressDialog.isVisible()) {
            ((VideoPickerFragment) progressDialog).setProgress(progress);
        }
    }

    /** The trim is written: the file is scanned, then ActionRunnable 16 offers it for sharing. */
    @Override
    public void doFinish() {
        cutting = false;
        android.media.MediaScannerConnection.scanFile(this, new String[]{outputPath}, null, new app.ui4.MediaScanCallback(this));
    }

    /** The trim failed: ActionRunnable 16 shows the error and closes the screen. */
    @Override
    public void error() {
        cutting = false;
        new app.ui4.MediaScanCallback(this).onScanCompleted(null, null);
    }

    /**
     * Opens the trim screen for an item, passed under the "video" extra that
     * interceptBeforeSetContentView reads.
     */
    public static void start(Activity activity, MediaItem mediaItem) {
        Intent intent = new Intent(activity, VideoCutActivity.class);
        intent.putExtra("video", mediaItem);
        activity.startActivity(intent);
    }

    @Override
    public void onThumbnailLoaded(int msg, MediaItem mediaItem, Bitmap bitmap) {
        // The loaded bitmap becomes the thumbnail strip painted in the range bar.
        rangeView.setScrollPaintBitmap(bitmap);
    }
}
