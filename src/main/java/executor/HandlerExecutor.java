/*
 * An Executor that runs tasks on one looper thread through a Handler, starting the thread on first
 * use. Each task is wrapped as a CancellableTask and tracked in queue until it runs, so clearQueue
 * and the priority rule can cancel pending work. handlerLock guards handler and queueLock guards
 * queue. No method here holds both locks at once.
 */
package executor;

import android.os.Handler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executor;

import looper.LooperThread;

public final class HandlerExecutor implements Executor {

    public final byte[] handlerLock = new byte[0];
    public Handler handler;
    public final byte[] queueLock = new byte[0];
    public final LinkedList queue = new LinkedList();

    public final void clearQueue() {
        synchronized (handlerLock) {
            if (handler != null) {
                // Removes pending posts so they do not run. The cancel flags below also stop any
                // task that is already being dispatched.
                handler.removeCallbacksAndMessages(null);
            }
        }
        synchronized (queueLock) {
            Iterator it = queue.iterator();
            while (it.hasNext()) {
                ((CancellableTask) it.next()).cancelled.set(true);
            }
            queue.clear();
        }
    }

    public final void startThread() {
        LooperThread thread = new LooperThread(this);
        thread.start();
        synchronized (handlerLock) {
            handler = new Handler(thread.getLooper());
        }
    }

    public final void shutdown() {
        clearQueue();
        synchronized (handlerLock) {
            if (handler != null) {
                // After shutdown, handler is null, so the next execute starts a new thread.
                handler.getLooper().quit();
                handler = null;
            }
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        CancellableTask task;
        if (runnable instanceof CancellableTask) {
            task = (CancellableTask) runnable;
        } else {
            task = new CancellableTask(-1, runnable);
        }
        task.owner = this;
        synchronized (queueLock) {
            // For example, with queued priorities 1, 3, 5 and -1, a new task of priority 3 cancels
            // 1 and 3 and keeps 5 and -1. A new task with priority -1 cancels nothing.
            if (task.priority != -1) {
                // A prioritised task cancels queued ones whose priority is not above its own.
                for (CancellableTask queued : (LinkedList<CancellableTask>) queue) {
                    if (queued.priority != -1 && queued.priority <= task.priority) {
                        queued.cancelled.set(true);
                    }
                }
            }
            queue.add(task);
        }
        synchronized (handlerLock) {
            // The thread starts on the first execute, and again on the first execute after a
            // shutdown.
            if (handler == null) {
                startThread();
            }
            handler.post(task);
        }
    }
}
