package app.task;

import app.schedule.AppHelper;

/**
 * Runs background work (menu actions, tag saves) on the app's shared worker pool.
 */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        AppHelper.getExecutor().execute(task);
    }
}
