/*
 * Wires the general playback settings screen. It handles four switches (volume fade, gapless
 * playback, shake to change track, simultaneous play), launches the sleep, scan and widget
 * screens, and opens the shake-level dialog. The sleep row mirrors the shared MusicSleepTimer: the
 * controller adds itself to the timer's listener list on creation and must be removed in
 * onDestroy. The shake-level summary is rebuilt from the stored level both at start and on each
 * ShakeChangedEvent.
 */
package app.settings;

import app.playback2.AudioFocusController;
import app.playback2.AudioStateTask;
import app.playback2.FadeAnimator;
import app.playback2.PlayerManager;
import app.playback2.ShakeDetector;
import app.playback2.MusicSleepTimer;
import app.playback2.TimeListener;
import app.dialog.ShakeChangedEvent;
import app.dialog.ShakeLevelDialog;
import app.dialog.SimultaneousTipDialog;
import app.util2.TimeUtil;
import app.ui.misc.PreferenceHelper;
import app.views.PreferenceSwitchListener;

import android.os.SystemClock;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityWidget;
import com.prisario.music.activity.music.ScanMusicActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.service.MediaScanService;
import com.prisario.music.view.PreferenceItemView;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;

public final class GeneralPreferenceController extends PreferenceController
        implements View.OnClickListener, PreferenceSwitchListener, TimeListener {

    /**
     * Shows the shake sensitivity as a whole number from 1 to 16.
     */
    public final PreferenceItemView shakeLevelItem;
    /**
     * Shows the sleep timer state, which onTimeUpdate keeps current.
     */
    public final PreferenceItemView sleepItem;

    public GeneralPreferenceController(BaseActivity activity) {
        super(activity);

        PreferenceItemView fadeItem = activity.findViewById(R.id.preference_volume_fade);
        fadeItem.setOnPreferenceChangedListener(this);

        PreferenceItemView gapItem = activity.findViewById(R.id.preference_gapless_playback);
        gapItem.setOnPreferenceChangedListener(this);

        PreferenceItemView shakeItem = activity.findViewById(R.id.preference_shake_change_music);
        shakeItem.setOnPreferenceChangedListener(this);

        PreferenceItemView simultaneousPlayItem = activity.findViewById(R.id.preference_simultaneous_play);
        simultaneousPlayItem.setOnPreferenceChangedListener(this);

        shakeLevelItem = activity.findViewById(R.id.preference_shake_level);
        shakeLevelItem.setOnClickListener(this);

        float shake = PreferenceHelper.getInstance().getFloat("preference_shake_level", 0.5f);
        // Maps a stored level from 0 to 1 onto 1 to 16, truncating the result. For example, the
        // default 0.5 gives 8.5, shown as 8.
        shakeLevelItem.setSummeryOn(String.valueOf((int) (shake * 15.0f + 1.0f)));

        View widgetItem = activity.findViewById(R.id.preference_widget);
        widgetItem.setOnClickListener(this);

        View scanItem = activity.findViewById(R.id.preference_scan);
        scanItem.setOnClickListener(this);

        sleepItem = activity.findViewById(R.id.preference_sleep);
        sleepItem.setOnClickListener(this);
        ArrayList<TimeListener> listeners = MusicSleepTimer.getInstance().listeners;
        // The contains check stops a second registration if the same controller is set up twice.
        if (!listeners.contains(this)) {
            listeners.add(this);
        }
        // endTime is an end instant on the elapsedRealtime clock, so the difference is the
        // remaining time. Calling once here fills the row before the first timer update.
        onTimeUpdate(MusicSleepTimer.getInstance().state, MusicSleepTimer.getInstance().endTime - SystemClock.elapsedRealtime());
    }

    @Override
    public void onSwitchChanged(PreferenceItemView view, boolean selected) {
        // The fade and gapless switches only set flags on the playback engine's FadeAnimator;
        // nothing else is changed here.
        if (view.getId() == R.id.preference_volume_fade) {
            ((FadeAnimator) PlayerManager.getInstance().engine.e).shown = selected;
        } else if (view.getId() == R.id.preference_gapless_playback) {
            ((FadeAnimator) PlayerManager.getInstance().engine.e).active = selected;
        } else if (view.getId() == R.id.preference_shake_change_music) {
            ShakeDetector.getInstance().setListening(selected);
        } else if (view.getId() == R.id.preference_simultaneous_play) {
            AudioFocusController focusController = AudioFocusController.getInstance();
            focusController.simultaneousPlay = selected;
            // Enabling clears the paused-by-focus mark and gives up audio focus, so other apps can
            // keep playing. It then posts state task 0 to the main thread.
            if (selected) {
                // 允许同时播放时放弃音频焦点
                focusController.pausedByFocus = false;
                focusController.audioManager.abandonAudioFocus(focusController);
                focusController.getMainHandler().post(new AudioStateTask(focusController, 0));
            } else {
                // Disabling posts state task 1, and asks for focus again only while music is
                // playing.
                focusController.getMainHandler().post(new AudioStateTask(focusController, 1));
                if (PlayerManager.getInstance().isPlaying()) {
                    focusController.requestFocus();
                }
            }
            // The tip dialog is shown only when the switch is turned on.
            if (selected) {
                new SimultaneousTipDialog().show(this.activity.getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ShakeChangedEvent) {
            float shake = PreferenceHelper.getInstance().getFloat("preference_shake_level", 0.5f);
            shakeLevelItem.setSummeryOn(String.valueOf((int) (shake * 15.0f + 1.0f)));
        }
    }

    @Override
    public void onTimeUpdate(int operation, long time) {
        PreferenceItemView preferenceItemView = this.sleepItem;
        // Operation 0 shows the remaining time. Operation 1 shows what happens when the timer
        // ends: preference value 0 means stop, and any other value (default 1) means exit.
        // Operations 2 and 3 clear the text. Any other code leaves the row unchanged.
        if (operation == 0) {
            preferenceItemView.setTips(TimeUtil.formatDuration(time));
            return;
        }
        if (operation == 1) {
            int afterTimerOperation = PreferenceHelper.getInstance().getInt("preference_after_timer_operation", 1);
            if (afterTimerOperation == 0) {
                preferenceItemView.setTips(R.string.sleep_end_stop);
                return;
            } else {
                preferenceItemView.setTips(R.string.sleep_end_exit);
                return;
            }
        }
        if (operation == 2 || operation == 3) {
            preferenceItemView.setTips("");
        }
    }

    @Override
    public void onDestroy() {
        // Without this removal, the shared timer would keep calling a controller whose screen is
        // gone.
        MusicSleepTimer.getInstance().listeners.remove(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preference_sleep) {
            AndroidUtil.start(activity, ActivitySleep.class);
        } else if (v.getId() == R.id.preference_scan) {
            // 扫描状态为 4 时重置扫描状态
            if (MediaScanService.scanState == 4) {
                MediaScanService.scanState = 0;
                MediaScanService.scanResult = null;
            }
            AndroidUtil.start(activity, ScanMusicActivity.class);
        } else if (v.getId() == R.id.preference_widget) {
            AndroidUtil.start(activity, ActivityWidget.class);
        } else if (v.getId() == R.id.preference_shake_level) {
            new ShakeLevelDialog().show(activity.getSupportFragmentManager(), null);
        }
    }

}
