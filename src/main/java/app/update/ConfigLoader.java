/*
 * Pairs a LoaderState with a ThreadSafeFlag that the load tasks poll so they can stop early, and
 * routes every LoadResult through a DispatchRunnable.
 */
package app.update;

import androidx.lifecycle.DispatchRunnable;

import app.util2.MultiTargetHandler;
import app.util2.ThreadSafeFlag;

public final class ConfigLoader {
    public final LoaderState state;
    public final ThreadSafeFlag connection;

    public ConfigLoader(LoaderState state) {
        this.state = state;
        this.connection = new ThreadSafeFlag();
    }

    public static void dispatchResult(LoadResult result, ConfigLoader loader, boolean isFinal) {
        DispatchRunnable runnable = new DispatchRunnable(result, loader, isFinal);

        // When state.enabled is true, the runnable is posted through MultiTargetHandler; otherwise
        // it runs at once on the calling thread.
        if (loader.state.enabled) {
            MultiTargetHandler.getInstance().post2(runnable);
        } else {
            runnable.run();
        }
    }
}
