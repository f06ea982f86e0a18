package app.callback;

/**
 * Receives the result of an asynchronous request; null when it failed.
 */
public interface Callback {
    void onResult(Object result);
}
