package app.playback2;

import android.os.Looper;
import android.os.SystemClock;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.MyApplication;

import app.playback.PlaybackController;
import audio.effect.AppContext;
import app.ui.misc.PreferenceHelper;
import app.util2.ActivityLifecycleTracker;
import app.util2.MultiTargetHandler;
import app.schedule.AppHelper;
import app.thread.CommonUtils;

import java.util.ArrayList;

public final class MusicSleepTimer {
	public static MusicSleepTimer instance;
	public final ArrayList<TimeListener> listeners;
	public int state;
	public long endTime;
	public final android.support.v4.media.session.l_2 handler;
	public int sleepMinutes;
	
	public MusicSleepTimer() {
		this.listeners = new ArrayList<>();
		// State 3 is the starting state that cancelPending returns to.
		this.state = 3;
		// Bound to the looper of the thread that first calls getInstance.
		this.handler = new android.support.v4.media.session.l_2(this, Looper.myLooper(), 9);
	}
	
	public static MusicSleepTimer getInstance() {
		if (MusicSleepTimer.instance == null) {
			synchronized (MusicSleepTimer.class) {
				if (MusicSleepTimer.instance == null) {
					MusicSleepTimer.instance = new MusicSleepTimer();
				}
			}
		}
		return MusicSleepTimer.instance;
	}
	
	/**
	 * Starts the timer: after delay ms the chosen action runs (onTimeout). minutes is the choice
	 * shown on the sleep screen (sleepMinutes); the handler counts down once a second.
	 */
	public final void schedule(final int minutes, final long delay) {
		this.sleepMinutes = minutes;
		this.endTime = SystemClock.elapsedRealtime() + delay;
		this.handler.removeMessages(0);
		this.handler.sendEmptyMessage(0);
	}

	public final void cancelPending() {
		this.handler.removeMessages(0);
		// Listeners hear state 3 only when the state actually changes.
		if (this.state != 3) {
			this.dispatchState(3, 0L);
		}
	}
	
	/**
	 * Shows the toast only when the player type mode is 4, falling back to the default type when
	 * none is set. Then dispatches state 2. Preference value 0 stops playback if the current item
	 * is music; any other value, default 1, calls p_2.exitApp().
	 */
	public final void onTimeout() {
		final MyApplication myApplication = (MyApplication) ActivityLifecycleTracker.getInstance().getApplication();
		PlayerManager.getInstance();
		AppContext type = PlaybackController.getInstance().playerType;
		if (type == null) {
			type = AppContext.getDefault();
		}
		if (type.index == 4) {
		  CommonUtils.showToastResId(R.string.sleep_close, myApplication);
		}
		this.dispatchState(2, 0L);
		if (PreferenceHelper.getInstance().getInt("preference_after_timer_operation", 1) == 0) {
			PlayerManager.getInstance();
			if (PlayerManager.getCurrentItem().isMusic()) {
				PlayerManager.getInstance().stopPlayback(true);
			}
		}
		else {
		  androidx.work.p_2.exitApp();
		}
	}
	
	/**
	 * State and listeners are touched only on the main thread; other threads repost through
	 * SleepStateRunnable type 0. Null listeners are skipped.
	 */
	public final void dispatchState(final int newState, final long time) {
		if (AppHelper.isMainThread()) {
			this.state = newState;
			for (final TimeListener timeListener : this.listeners) {
				if (timeListener != null) {
					timeListener.onTimeUpdate(newState, time);
				}
			}
		}
		else {
			MultiTargetHandler.getInstance().post2(new SleepStateRunnable(this, newState, 0, time));
		}
	}

}
