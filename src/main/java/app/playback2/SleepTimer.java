/*
 * Runs the video sleep timer as a lazily created singleton and mirrors its state onto registered
 * video screens. setSleepMinutes stores a deadline and sends message 0 to its handler, or cancels
 * and resets when given zero or fewer minutes. resetSleepTimer removes that message and returns
 * the state to 3. notifyState is the single main-thread path that stores the state and pushes it,
 * with a time value, into each listener's overlay. startSleepTimer uses notifyState to move to
 * state 2.
 */
package app.playback2;

import android.os.Looper;
import android.os.SystemClock;

import app.util2.ActivityLifecycleTracker;
import app.util2.MultiTargetHandler;
import app.playback.PlaybackController;
import app.thread.CommonUtils;
import audio.effect.AppContext;
import app.schedule.AppHelper;
import app.video.overlay.VideoOverlayController;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.video.VideoPlayActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class SleepTimer {

    public static SleepTimer instance;

    /**
     * Entries are cast to VideoPlayActivity in notifyState; null entries are skipped.
     */
    public final ArrayList listeners;
    /**
     * Set to 15 at construction, on reset and when the timer starts.
     */
    public int cooldown;
    public final android.support.v4.media.session.l_2 handler;
    /**
     * 3 at construction and after reset, 2 once started; notifyState shows the countdown row only
     * for 0.
     */
    public int sleepState;
    public int sleepMinutes;
    /**
     * Deadline on the elapsedRealtime clock, so changes to the wall clock do not move it.
     */
    public long endTime;

    public SleepTimer() {
        this.listeners = new ArrayList();
        this.cooldown = 15;
        this.handler = new android.support.v4.media.session.l_2(this, Looper.myLooper(), 10);
        this.sleepState = 3;
    }

    public static SleepTimer getInstance() {
        if (instance == null) {
            synchronized (SleepTimer.class) {
                if (instance == null) {
                    instance = new SleepTimer();
                }
            }
        }

        return instance;
    }

    public void notifyState(int state, long endTimestamp) {
        if (AppHelper.isMainThread()) {
            // The state is stored before listeners are updated and only on the main thread; other
            // threads repost with the same state and time.
            this.sleepState = state;
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                Object listener = iterator.next();
                if (listener != null) {
                    VideoPlayActivity activity = (VideoPlayActivity) listener;
                    activity.sleepRemaining = endTimestamp;
                    activity.sleepState = state;
                    // Entering state 2 hides visible playback controls before the sleep overlay is
                    // called.
                    if (state == 2) {
                        VideoOverlayController controller = activity.controller;
                        if (controller.overlay.controlsVisible) {
                            controller.overlay.hideControls(true);
                        }
                        controller.sleepTimerOverlay.g();
                    }
                    VideoOverlayController overlayController = activity.controller;
                    // The view is driven from the values on the controller's activity, not from
                    // the arguments directly.
                    VideoPlayActivity owner = overlayController.activity;
                    int currentState = owner.sleepState;
                    long remaining = owner.sleepRemaining;
                    VideoOverlayView overlay = overlayController.overlay;
                    int visibility = 8;
                    // 0 is View.VISIBLE and 8 is View.GONE, so the timing row shows only in state
                    // 0.
                    if (currentState == 0) {
                        visibility = 0;
                    }
                    overlay.timingParent.setVisibility(visibility);
                    overlay.timingText.setText(CommonUtils.formatDurationShort(remaining));
                }
            }
        } else {
            MultiTargetHandler.getInstance().post2(new SleepStateRunnable(this, state, 1, endTimestamp));
        }
    }

    public void setSleepMinutes(int sleepMinutes, VideoPlayActivity videoPlayActivity) {
        this.sleepMinutes = sleepMinutes;
        // Zero or negative minutes turn the timer off: a close toast shows, the player's sleep
        // timer is cancelled and this one is reset.
        if (sleepMinutes <= 0) {
            CommonUtils.showToastResId(R.string.sleep_close, videoPlayActivity);
            PlayerController.getInstance().cancelSleepTimer();
            this.resetSleepTimer();
            return;
        }
        CommonUtils.showToastSafe(videoPlayActivity, 0, videoPlayActivity.getString(R.string.sleep_mode_tips, new Object[] { String.valueOf(sleepMinutes) }));
        // Example: 30 minutes gives a deadline 30 * 60 * 1000 = 1,800,000 ms after now.
        this.endTime = SystemClock.elapsedRealtime() + this.sleepMinutes * 60 * 1000;
        this.handler.sendEmptyMessage(0);
    }

    public void resetSleepTimer() {
        // Removes message 0, the one setSleepMinutes sends, then notifies only if the state is not
        // already 3.
        this.handler.removeMessages(0);
        this.cooldown = 15;
        if (this.sleepState != 3) {
            this.notifyState(3, 0L);
        }
    }

    public void startSleepTimer() {
        this.cooldown = 15;
        MyApplication myApplication = (MyApplication) ActivityLifecycleTracker.getInstance().getApplication();
        PlayerController.getInstance();
        AppContext appContext = PlaybackController.getInstance().playerType;
        // A missing player type counts as idle.
        if (appContext == null) {
            appContext = AppContext.idle();
        }
        int mode = appContext.index;
        // Player types with index 2 or 3 get an extra toast before the state changes.
        if (mode == 2 || mode == 3) {
            CommonUtils.showToastResId(R.string.player_more_sleeping, myApplication);
        }
        this.notifyState(2, 0L);
        // Only a current video item has its playback reset.
        if (PlaybackController.getInstance().getCurrentItem().isVideo()) {
            PlayerController.getInstance().resetPlayback(true);
        }
    }

}
