package app.jobs;

/**
 * A running task as its callers see it.
 */
public interface TaskHandle {
}
