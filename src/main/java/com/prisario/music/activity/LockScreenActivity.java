package com.prisario.music.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.playback.PlaybackController;
import app.ui.misc.PreferenceHelper;
import app.ui4.DispatchRunnable;
import app.video.overlay.DialogClickHandler;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;

import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lock-screen player: shown over the keyguard when the screen turns on while music plays
 * (androidx.appcompat.app.u_2). Shows the clock (12/24 h by "preference_lock_time_format"),
 * the date and the current track, with previous / play-pause / next; the close button offers
 * to turn the lock-screen player off (DialogClickHandler 3).
 */
public class LockScreenActivity extends BaseActivity implements View.OnClickListener {

    /** Refreshes the clock once a minute (DispatchRunnable 11 reposts itself here). */
    public final Handler updateHandler = new Handler(Looper.getMainLooper());

    public TextView timeText;
    public TextView dateText;
    public TextView titleText;
    public TextView artistText;
    public ImageView playButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_screen;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        timeText = rootView.findViewById(R.id.lock_screen_time);
        dateText = rootView.findViewById(R.id.lock_screen_date);
        titleText = rootView.findViewById(R.id.lock_screen_title);
        artistText = rootView.findViewById(R.id.lock_screen_artist);
        playButton = rootView.findViewById(R.id.lock_screen_play);
        playButton.setOnClickListener(this);
        rootView.findViewById(R.id.lock_screen_previous).setOnClickListener(this);
        rootView.findViewById(R.id.lock_screen_next).setOnClickListener(this);
        rootView.findViewById(R.id.lock_screen_close).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateHandler.removeCallbacksAndMessages(null);
        // Runs now, then once a minute until onPause.
        new DispatchRunnable(this, 11).run();
        updateMusic();
    }

    @Override
    protected void onPause() {
        updateHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /** Shows the current time in the chosen format (0 = 12 h, 1 = 24 h) and today's date. */
    public void updateTime() {
        Date now = new Date();
        int format = PreferenceHelper.getInstance().getInt("preference_lock_time_format", 1);
        timeText.setText(new SimpleDateFormat(format == 0 ? "h:mm" : "HH:mm", Locale.getDefault()).format(now));
        String datePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEMMMMd");
        dateText.setText(new SimpleDateFormat(datePattern, Locale.getDefault()).format(now));
    }

    /** Shows the playing track and the play or pause icon. */
    public void updateMusic() {
        MediaItem item = PlaybackController.getInstance().getCurrentItem();
        if (item != null) {
            titleText.setText(item.displayName);
            artistText.setText(item.artist);
        }
        playButton.setImageResource(PlaybackController.getInstance().isPlaybackActive()
                ? R.drawable.widget_pause_selector : R.drawable.widget_play_selector);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lock_screen_close) {
            MessageDialogConfig config = MessageDialogConfig.createDefault(this);
            config.title = getString(R.string.lock_screen_close_title);
            config.message = getString(R.string.lock_screen_close_message);
            config.positiveText = getString(R.string.ok);
            config.negativeText = getString(R.string.cancel);
            config.positiveListener = new DialogClickHandler(this, 3);
            TypedDialog.showMessage(this, config);
            return;
        }
        String action = id == R.id.lock_screen_previous ? "music_action_previous"
                : id == R.id.lock_screen_next ? "music_action_next" : "music_action_play_pause";
        startService(app.util3.AppUtils.createServiceIntent(this, action));
        // The service changes state on its own thread; the icons follow shortly after.
        updateHandler.postDelayed(this::updateMusic, 300L);
    }
}
