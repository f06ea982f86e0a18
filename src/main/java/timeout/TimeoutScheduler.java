package timeout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a task on the main thread once a timeout has passed, unless it is cancelled first. Each
 * scheduled task is a message whose what is an id from nextId; cancel removes it by that id.
 */
public final class TimeoutScheduler {
    private static volatile TimeoutScheduler instance;

    public final AtomicInteger nextId = new AtomicInteger();
    private Handler handler;

    public static TimeoutScheduler getInstance() {
        if (instance == null) {
            synchronized (TimeoutScheduler.class) {
                if (instance == null) {
                    instance = new TimeoutScheduler();
                }
            }
        }
        return instance;
    }

    /** The main-thread handler that runs the ScheduledTask a message carries. */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), (Message msg) -> {
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
                return true;
            });
        }
        return handler;
    }

    /** Drops the task scheduled under id, if it has not run yet. */
    public void cancel(int id) {
        getHandler().removeMessages(id);
    }
}
