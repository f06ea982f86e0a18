package app.task;

import android.os.Handler;

/**
 * A task handed to a looper-bound MessageHandler: the runnable runs on the given handler, or on
 * the MessageHandler's own thread when handler is null.
 */
public final class PostedTask {
    public final Handler handler;
    public final Runnable runnable;

    public PostedTask(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }
}
