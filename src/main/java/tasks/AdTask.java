package tasks;

import java.util.List;

import app.file.operation.FileOperationTask;

/**
 * Work posted to the main thread, chosen by kind. Kind 10 hands a finished FileOperationTask's
 * result (the operations that succeeded) to the task's result hook, with their count.
 */
public final class AdTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object data;

    public AdTask(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                FileOperationTask task = (FileOperationTask) target;
                List finished = (List) data;
                if (task.imageManager != null) {
                    task.imageManager.E(finished.size(), finished);
                }
                return;
            }
            default:
                return;
        }
    }
}
