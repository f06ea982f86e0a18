/*
 * Writes the app's profile through ProfileInstaller.writeProfile. Kind 0 re-posts a kind-1 copy of
 * itself onto a fresh single-thread pool, so the write runs off the calling thread. Any other kind
 * writes directly on the thread that calls run.
 */
package app.core;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ContextTask implements Runnable {
    public final int kind;
    public final Context context;

    public ContextTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // hand the real work to a single background thread
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>()).execute(new ContextTask(this.context, 1));
                return;
            default:
                ProfileInstaller.writeProfile(this.context);
        }
    }
}
