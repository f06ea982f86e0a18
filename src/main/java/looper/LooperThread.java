package looper;

import android.os.HandlerThread;

import executor.HandlerExecutor;

/**
 * The thread with a looper on which a HandlerExecutor runs its tasks one after another.
 */
public final class LooperThread extends HandlerThread {
    public final HandlerExecutor executor;

    public LooperThread(HandlerExecutor executor) {
        super("HandlerExecutor");
        this.executor = executor;
    }
}
