/*
 * Gives the delay in milliseconds before the next run of a repeating task.
 */
package app.schedule;

public interface BackoffPolicy {
    /**
     * RepeatTask passes the run count after incrementing it, so the first call receives 1.
     */
    long delayFor(int i);
}
