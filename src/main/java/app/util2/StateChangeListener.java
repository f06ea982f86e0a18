package app.util2;

/**
 * Told the number of started activities after each start and stop (ActivityLifecycleTracker), so
 * the privacy lock can tell when the program left and came back to the foreground.
 */
public interface StateChangeListener {
    void onStateChanged(int state);
}
