package app.jobs;

/**
 * Told when a task completes (or starts cancelling); cause is null on success.
 */
public interface CompletionListener {

    void onCompletion(Throwable cause);
}
