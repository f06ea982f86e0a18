/*
 * Runs named Runnables on the main thread after a delay, keyed so a newer post replaces an older
 * pending one.
 */
package app.schedule;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ui.PlaylistManager;

public final class DelayedTaskHandler extends Handler {
    /**
     * Sequence source read and incremented by TaskKey.
     */
    public static int counter;
    public static final DelayedTaskHandler instance = new DelayedTaskHandler();
    public static final PlaylistManager keyIds = new PlaylistManager(3);

    public DelayedTaskHandler() {
        super(Looper.getMainLooper());
    }

    // A task posted under a name replaces the pending task of the same name
    public static void postKeyed(String taskName, Runnable task, long delayMillis) {
        // The message's what is the id given for the name, and removeMessages drops any pending
        // message with that what before the new one is queued.
        int id = keyIds.getIdByName(taskName);
        DelayedTaskHandler.instance.removeMessages(id);
        DelayedTaskHandler.instance.sendMessageDelayed(DelayedTaskHandler.instance.obtainMessage(id, task), delayMillis);
    }

    @Override
    public final void handleMessage(Message message) {
        Object obj = message.obj;
        if (obj instanceof Runnable) {
            ((Runnable) obj).run();
        }
        // The id is released after the task runs, and also when obj is not a Runnable.
        keyIds.removeById(message.what);
    }
}
