/*
 * Receives every ActivityStateEvent that ActivityLifecycleTracker.dispatchState builds for a
 * lifecycle change.
 */
package app.util2;

import app.dialogue.ActivityStateEvent;

public interface ActivityStateListener {
    void onStateChanged(ActivityStateEvent info);
}
