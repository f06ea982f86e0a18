/*
 * Holds an action and a delay and queues message 1 on a main-looper handler after the remaining
 * delay; schedule() does nothing while scheduled is already true.
 */
package app.appwall;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.l_2;

import androidx.activity.DispatchRunnable;

public final class DelayedAction {
    public final Runnable action;
    public final l_2 handler;
    public final long delay;
    public boolean scheduled;
    public long elapsed;
    public long startTime;

    public DelayedAction(DispatchRunnable action, long delay) {
        this.handler = new l_2(this, Looper.getMainLooper(), 4);
        // Delays of 2 s or less fall back to 10 s
        if (delay <= 2000L) {
            delay = 10000L;
        }
        this.delay = delay;
        this.action = action;
    }

    public final void schedule() {
        if (!scheduled) {
            scheduled = true;
            Handler handler1 = this.handler;
            handler1.removeMessages(1);
            // The wait is delay minus elapsed, clamped at zero; with delay 10000 and elapsed 3000
            // the message comes after 7000 ms. Any pending message 1 is removed first so only one
            // is queued.
            handler1.sendEmptyMessageDelayed(1, Math.max(0, delay - elapsed));
            startTime = SystemClock.elapsedRealtime();
        }
    }
}
