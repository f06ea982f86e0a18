package timeout;

/**
 * The message payload TimeoutScheduler runs when a timeout fires: it runs the wrapped task.
 */
public final class ScheduledTask implements Runnable {
    public final Runnable task;

    public ScheduledTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
