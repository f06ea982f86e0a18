/*
 * Reports progress for a FileOperationTask, either by posting the values to the event bus for a
 * DialogProgress already on screen or by starting that dialog activity with the task id, the
 * counts and the operation parameters.
 */
package app.file.operation;

import android.content.Context;
import android.content.Intent;

import app.event.EventBus;

import com.prisario.file.dialog.DialogProgress;
import com.prisario.file.entity.OperationParam;

import pair.IntPair;

public final class ProgressLauncher implements Runnable {
    public final FileOperationTask task;
    public final int progress;
    public final int total;

    public ProgressLauncher(FileOperationTask watcher, int progress, int total) {
        this.task = watcher;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public final void run() {
        FileOperationTask watcher = this.task;
        // Nothing happens when the task has no waitDialog or its waiting flag is set.
        if (watcher.waitDialog != null) {
            if (watcher.waiting.get()) {
                return;
            }
            OperationParam params = watcher.operationParam;

            int progress = this.progress;
            int total = this.total;

            // A progress dialog already on screen only receives the new values
            if (progress != 0) {
                if (DialogProgress.isShowing) {
                    EventBus.getInstance().post(new IntPair(progress, total));
                    return;
                }
            } else {
                boolean showing = DialogProgress.isShowing;
            }

            Context context = watcher.context;

            Intent intent = new Intent(context, DialogProgress.class);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not be an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_task_id", watcher.taskId);
            intent.putExtra("key_progress", progress);
            intent.putExtra("key_total", total);
            intent.putExtra("key_param", params);

            context.startActivity(intent);
        }
    }
}
