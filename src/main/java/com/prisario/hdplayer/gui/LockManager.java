package com.prisario.hdplayer.gui;

import android.os.Handler;
import android.os.Looper;

/**
 * Lock-out of the safe box lock screen after too many wrong patterns: input stays blocked for 30
 * seconds, the listener hears the time left each second and is told when input may resume.
 */
public class LockManager {

    /** The lock screen's side of the lock-out. */
    public interface LockStateListener {
        /** The lock-out is over: input may resume. */
        void onPatternReset();

        /** Milliseconds left of the lock-out. */
        void onRetryCountdown(long value);
    }

    private static final long LOCKOUT_MILLIS = 30000L;
    private static LockManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LockStateListener listener;
    private long lockoutEnd;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = lockoutEnd - System.currentTimeMillis();
            if (left <= 0) {
                if (listener != null) {
                    listener.onPatternReset();
                }
                return;
            }
            if (listener != null) {
                listener.onRetryCountdown(left);
            }
            handler.postDelayed(this, 1000L);
        }
    };

    public static synchronized LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    public void setListener(LockStateListener listener) {
        this.listener = listener;
    }

    public void startLockout() {
        lockoutEnd = System.currentTimeMillis() + LOCKOUT_MILLIS;
    }

    public void startCountdown() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public boolean isLockedOut() {
        return System.currentTimeMillis() < lockoutEnd;
    }

    public void clearLockout() {
        lockoutEnd = 0L;
        handler.removeCallbacks(tick);
    }
}
