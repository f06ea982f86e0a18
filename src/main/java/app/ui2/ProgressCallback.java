package app.ui2;

/**
 * The handler that the media settings keep as their callback (AppMediaConfig.callback); the
 * screens' MultiActionHandler is one.
 */
public interface ProgressCallback {
}
