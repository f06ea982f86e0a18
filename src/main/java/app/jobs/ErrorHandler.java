package app.jobs;

/**
 * An element of an execution context that takes the errors its tasks did not catch.
 */
public interface ErrorHandler {
}
