package app.common;

import app.tasks.BaseTask;
import download2.DownloadManager;

/**
 * Reposts a DownloadManager call to the main thread: kind 8 enqueues the task payload, kind 9
 * cancels the tag payload.
 */
public final class DownloadManagerTask implements Runnable {

    public final int kind;
    public final DownloadManager manager;
    public final Object payload;

    public DownloadManagerTask(int kind, DownloadManager manager, Object payload) {
        this.kind = kind;
        this.manager = manager;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                manager.enqueue((BaseTask) payload);
                return;
            default:
                manager.cancel((String) payload);
        }
    }
}
