/*
 * Schedules a repeating action on a host view with pause and resume. resume() starts it after
 * initialDelay, RepeatTask reschedules each run using the backoff policy, pause() removes the
 * pending callback and saves the time left, and a later resume() continues from that saved time.
 */
package app.schedule;

import android.os.SystemClock;

import app.ui2.AccreditDialogHelper;

public final class RepeatTimer {
    public final BackoffPolicy backoff;
    public final long initialDelay;
    public final AccreditDialogHelper host;
    /**
     * Uptime in ms when the pending run is due; 0 until the first scheduling.
     */
    public long nextRunTime = 0;
    public boolean paused = false;
    /**
     * -1 means no saved delay; pause() stores a value of 0 or more, and resume() uses it and
     * resets it to -1.
     */
    public long remainingDelay = -1;
    public final RepeatTask repeater;
    public boolean started = false;
    public int runCount = 0;

    public RepeatTimer(AccreditDialogHelper accreditDialogHelper, long initialDelay, BackoffPolicy backoffPolicy, Runnable runnable) {
        this.host = accreditDialogHelper;
        this.initialDelay = initialDelay;
        this.backoff = backoffPolicy;
        this.repeater = new RepeatTask(this, runnable);
    }

    public final void pause() {
        if (this.started && !this.paused) {
            if (this.nextRunTime > 0) {
                // Example: due at 5000, now 4200, so 800 is saved; Math.max gives 0 when the run
                // is already overdue.
                this.remainingDelay = Math.max(0, this.nextRunTime - SystemClock.uptimeMillis());
                this.host.rootView.removeCallbacks(this.repeater);
            } else {
                // With no run scheduled yet, resuming will run at once.
                this.remainingDelay = 0;
            }
            this.paused = true;
        }
    }

    public final void resume() {
        // A running timer (started and not paused) is left alone, which prevents a second callback
        // being posted.
        if (!this.started || this.paused) {
            RepeatTask repeatTask = this.repeater;
            AccreditDialogHelper accreditDialogHelper = this.host;
            if (this.started) {
                long delay;
                long remaining = this.remainingDelay;
                // With no saved delay, the resumed run fires immediately.
                if (remaining >= 0) {
                    this.remainingDelay = -1;
                    delay = remaining;
                } else {
                    delay = 0;
                }
                this.nextRunTime = SystemClock.uptimeMillis() + delay;
                accreditDialogHelper.rootView.postDelayed(repeatTask, delay);
                this.paused = false;
                return;
            }
            // First start: the first run waits initialDelay, and later delays come from the
            // backoff policy.
            this.started = true;
            this.paused = false;
            this.nextRunTime = SystemClock.uptimeMillis() + this.initialDelay;
            accreditDialogHelper.rootView.postDelayed(repeatTask, this.initialDelay);
        }
    }
}
