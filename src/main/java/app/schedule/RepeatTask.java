/*
 * The Runnable that RepeatTimer posts on its host's root view: it runs the action, then
 * reschedules itself.
 */
package app.schedule;

import android.os.SystemClock;

public final class RepeatTask implements Runnable {
    public final Runnable action;
    public final RepeatTimer task;

    public RepeatTask(RepeatTimer repeatTimer, Runnable action) {
        this.task = repeatTimer;
        this.action = action;
    }

    @Override
    public final void run() {
        RepeatTimer repeatTimer = this.task;
        // Runs only while the timer is started and not paused; a callback that fires after pause
        // does nothing.
        if (!(!repeatTimer.started || repeatTimer.paused)) {
            this.action.run();
            int i = repeatTimer.runCount + 1;
            repeatTimer.runCount = i;
            // State is checked again because the action may have paused the timer.
            if (repeatTimer.started && !repeatTimer.paused) {
                long delayFor = repeatTimer.backoff.delayFor(i);
                // nextRunTime is stored so pause() can compute the time left. Example with
                // FixedBackoff: after the first run, runCount becomes 1, the delay is 1000, and
                // the next run is due 1000 ms from now.
                repeatTimer.nextRunTime = SystemClock.uptimeMillis() + delayFor;
                repeatTimer.host.rootView.postDelayed(this, delayFor);
            }
        }
    }
}
