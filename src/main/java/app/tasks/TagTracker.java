package app.tasks;

/**
 * Takes download tasks and tracks each one's state under its tag.
 */
public interface TagTracker {
    void enqueue(BaseTask task);
}
