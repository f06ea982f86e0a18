/*
 * Counts down a lock period in seconds, kept in countDown and mirrored in PlayerPrefs so it
 * outlasts leaving the app. start rebuilds the remaining seconds from the saved countdown minus
 * the time since the saved exit time, stores the result, and posts tickTask when time remains.
 * reset restores 30 seconds, zeroes the stored value and cancels any queued tick. getInstance
 * returns a shared instance. The second constructor builds an instance with a callback listener,
 * and onConsentStatus forwards to that listener.
 */
package app.views;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.dialog.DeferredTask;
import app.media4.LockAttemptTracker;
import app.privacy.ConsentStatusCallback;
import app.ui.misc.PlayerPrefs;
import app.viewpager.MainThreadTask;

import java.util.ArrayList;

public final class LockTimer implements ConsentStatusCallback {
	@Override
	public final void onConsentStatus(int consentStatus) {
		if (!this.running) {
			this.handler.removeCallbacks(this.tickTask);
			ConsentStatusCallback consentStatusCallback;
			if ((consentStatusCallback = listener instanceof ConsentStatusCallback ? (ConsentStatusCallback) listener : null) != null) {
				consentStatusCallback.onConsentStatus(consentStatus);
				listener = null;
			}
		}
	}

	public static LockTimer instance;
	public Object listener;
	/**
	 * Seconds left. It is 30 after the default constructor and after reset.
	 */
	public long countDown;
	public boolean running;
	public final Handler handler;
	public final Runnable tickTask;

	public LockTimer() {
		countDown = 30L;
		running = false;
		// Bound to the calling thread's looper, so the first getInstance call must come from a
		// thread that has one.
		handler = new Handler(Looper.myLooper());
		tickTask = new DeferredTask(this, 21);
		listener = new ArrayList<>();
	}

	public static LockTimer getInstance() {
		if (instance == null) {
			synchronized (LockTimer.class) {
				if (instance == null) {
					instance = new LockTimer();
				}
			}
		}
		return instance;
	}

	public LockTimer(ConsentStatusCallback listener, long countDown) {
		// The main looper makes ticks run on the UI thread whichever thread builds this instance.
		handler = new Handler(Looper.getMainLooper());
		running = false;

		tickTask = new MainThreadTask(this, 1);

		this.listener = listener;
		this.countDown = countDown;
	}

	public final void reset() {
		countDown = 30;
		PlayerPrefs prefs = PlayerPrefs.getInstance();
		prefs.setLockCountDown(0L);
		running = false;
		handler.removeCallbacks(tickTask);
	}

	public final void start() {
		if (running) {
			return;
		}
		SharedPreferences preferences2;
		// Saved countdown in seconds, reduced by the time spent outside the app
		long remaining = countDown = Math.max(0L, PlayerPrefs.getInstance().prefs.getLong("key_lock_time_count_down", 0L) - (System.currentTimeMillis() - PlayerPrefs.getInstance().prefs.getLong("key_lock_last_exit_app_time", 0L)) / 1000L);
		PlayerPrefs.getInstance().setLockCountDown(countDown);
		PlayerPrefs preferences = PlayerPrefs.getInstance();
		// While time remains, the exit time is set to now so the next start measures from here.
		// When the countdown has expired, 0 is stored.
		long currentTimeMillis = countDown == 0 ? 0 : System.currentTimeMillis();
		preferences2 = preferences.prefs;
		preferences2.edit().putLong("key_lock_last_exit_app_time", currentTimeMillis).apply();
		// Only a positive remainder starts ticking. Setting running makes repeated start calls
		// return early.
		if (remaining > 0L) {
			running = true;
			handler.post(tickTask);
			return;
		}
		// The countdown has expired, so the lock attempt error count is cleared.
		LockAttemptTracker.getInstance().resetErrorCount();
	}
}
