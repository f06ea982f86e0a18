/*
 * Wraps a Runnable with a priority and a cancel flag for use by HandlerExecutor. run does nothing
 * if the task has been cancelled. Either way, it then removes the task from its owner's queue
 * under the owner's queueLock.
 */
package executor;

import java.util.concurrent.atomic.AtomicBoolean;

import app.util2.LogUtil;

public class CancellableTask implements Runnable {

    /**
     * -1 means no priority. HandlerExecutor cancels only among queued tasks whose priority is not
     * -1.
     */
    public final int priority;
    public final Runnable task;
    public final AtomicBoolean cancelled;
    public HandlerExecutor owner;

    public CancellableTask(int priority, Runnable task) {
        this.priority = priority;
        this.task = task;
        cancelled = new AtomicBoolean();
    }

    @Override
    public final void run() {
        if (!cancelled.get()) {
            if (task != null) {
                task.run();
            }
            onExecute();
        }
        // Cancelled tasks are removed as well, so the queue does not keep tasks that have finished
        // or been skipped.
        if (owner != null) {
            synchronized (owner.queueLock) {
                owner.queue.remove(this);
            }
        }
        boolean debug = LogUtil.DEBUG;
    }

    /**
     * A hook for subclasses. It runs after the task and only when the task was not cancelled.
     */
    public void onExecute() {
    }

}
