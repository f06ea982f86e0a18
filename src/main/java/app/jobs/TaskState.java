package app.jobs;

/**
 * A task that keeps its completion listeners.
 */
public interface TaskState extends TaskHandle {

    /**
     * Adds the listener; with onCancelling it is told when cancelling starts, and with
     * invokeImmediately it is told at once if the task has already completed.
     */
    Registration registerCompletion(boolean onCancelling, boolean invokeImmediately, CompletionListener listener);
}
