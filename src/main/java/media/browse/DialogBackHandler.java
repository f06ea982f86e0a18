/*
 * Lifecycle callback that registers a BackCallback with the back dispatcher of each DialogProgress
 * activity when it is created, and unregisters it when that activity is destroyed; the map links
 * the two calls.
 */
package media.browse;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.prisario.file.dialog.DialogProgress;

import java.util.WeakHashMap;

// Blocks back navigation on progress dialogs by registering a no-op back callback.
public final class DialogBackHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Maps each activity to its registered callback; the weak keys mean this map does not by
     * itself keep activities alive.
     */
    public final WeakHashMap callbacks = new WeakHashMap<>();

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!(activity instanceof DialogProgress)) {
            return;
        }
        // getOnBackInvokedDispatcher exists only from API 33, so this path needs that platform
        // level.
        BackCallback callback = new BackCallback();
        OnBackInvokedDispatcher dispatcher = activity.getOnBackInvokedDispatcher();
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        callbacks.put(activity, callback);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // remove returns null for activities that were never registered, so only tracked ones are
        // unregistered; a RuntimeException from the dispatcher is swallowed so destruction carries
        // on.
        OnBackInvokedCallback callback = (OnBackInvokedCallback) callbacks.remove(activity);
        if (callback != null) {
            try {
                activity.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(callback);
            } catch (RuntimeException ignored) {
            }
        }
    }
}
