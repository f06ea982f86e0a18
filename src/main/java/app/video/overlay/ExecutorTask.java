/*
 * Runnable that, when run, hands a new task wrapping itself to AppHelper's I/O executor: mode 0
 * wraps it in a DispatchRunnable with 8, and any other mode wraps it in a UiActionTask with 19.
 */
package app.video.overlay;

import app.hidemedia.DispatchRunnable;
import app.schedule.AppHelper;
import app.video.ui.UiActionTask;

public final class ExecutorTask implements Runnable {
    public final int mode;
    public final Object payload;
    public final int first, second;

    public ExecutorTask(int first, int item, int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
        this.first = first;
        this.second = item;
    }

    @Override
    public void run() {
        // Any mode other than 0, negatives included, takes the default branch.
        switch (this.mode) {
            case 0:
                AppHelper.getIoExecutor().execute(new DispatchRunnable(this, 8));
                return;
            default:
                AppHelper.getIoExecutor().execute(new UiActionTask(this, 19));
                return;
        }
    }
}
