/*
 * Called by ActivityLifecycleTracker.init once per Application registration, after callbacks are
 * registered.
 */
package app.util2;

import android.app.Application;

public interface ApplicationStartupListener {
    void startupAfterApplicationInitialized(Application application);
}
