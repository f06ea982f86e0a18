/*
 * A BackoffPolicy that ignores the run count and always waits one second.
 */
package app.schedule;

public final class FixedBackoff implements BackoffPolicy {
    public final long delayMillis;

    public FixedBackoff() {
        this.delayMillis = 1000;
    }

    @Override
    public final long delayFor(int i) {
        return this.delayMillis;
    }
}
