package jobs;

/**
 * The state of a task that completed with an exception instead of a value.
 */
public class FailedCompletion {
    public final Throwable exception;

    public FailedCompletion(Throwable exception) {
        this.exception = exception;
    }
}
