package app.caldetor;

/**
 * A screen registered in CleanManager.listeners to hear when the cleaner's groups were counted
 * again (VideoCleanerActivity).
 */
public interface CleanListener {
}
