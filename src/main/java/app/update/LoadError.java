package app.update;

/**
 * Why a config load failed (LoadTask, OnlineTask); the message names the step that failed.
 */
public final class LoadError extends Exception {

    public LoadError(String message) {
        super(message);
    }
}
