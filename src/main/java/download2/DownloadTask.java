/*
 * Runnable that runs one DownloadRequest through a DownloadExecutor on a worker thread. Its
 * handler is bound to the main looper, so the start notice, each progress update and the final
 * result code are all delivered on the main thread. The shared ThreadSafeFlag lets
 * DownloadManager.cancel mark the task as cancelled.
 */
package download2;

import android.os.Handler;
import android.os.Looper;

import app.bitmap.BitmapTask;
import app.common.RetryExecutor;
import app.media.loader.MediaActionHandler;
import app.picker.ActionRunnable;
import app.thread.CommonUtils;
import app.tasks.TagTracker;
import app.util2.ActivityLifecycleTracker;
import app.util2.ThreadSafeFlag;

public final class DownloadTask implements Runnable, ProgressListener {
    public final TagTracker manager;
    public final DownloadRequest request;
    public final ThreadSafeFlag buffer;
    public final Handler handler;
    /**
     * Set by DownloadManager.enqueue before the first execute, so a task shared by several tags
     * runs only once.
     */
    public boolean started;
    public final DownloadExecutor executor;

    public DownloadTask(TagTracker manager, DownloadRequest downloadRequest) {
        this.manager = manager;
        this.buffer = new ThreadSafeFlag();
        this.request = downloadRequest;
        this.handler = new Handler(Looper.getMainLooper());
        // Without a fileName the plain handler is used; with one, it is wrapped in RetryExecutor
        // together with retryCount.
        if (downloadRequest.fileName == null) {
            this.executor = new MediaActionHandler(22);
        } else {
            this.executor = new RetryExecutor(new MediaActionHandler(22), downloadRequest.retryCount, downloadRequest.fileName);
        }
    }

    /**
     * Throws NullPointerException for a null url or savePath; a positive slowNetworkDuration only
     * adds a warning toast.
     */
    public static DownloadTask create(TagTracker manager, DownloadRequest downloadRequest) {
        if (downloadRequest.url == null) {
            throw new NullPointerException("DownloadTask : DownloadUrl cannot be null");
        } else if (downloadRequest.savePath == null) {
            throw new NullPointerException("DownloadTask : DownloadSaveFilePath cannot be null");
        } else {
            if (downloadRequest.slowNetworkDuration > 0) {
                CommonUtils.showToastSafe(ActivityLifecycleTracker.getInstance().getApplication(), 0, "正在使用弱网环境,请在正式版时取消此操作");
            }
            return new DownloadTask(manager, downloadRequest);
        }
    }

    @Override
    public final void onProgress(String tag, long totalSize, long completed) {
        // Forwards the three values, in the same order, to a kind-0 ProgressDispatcher on the main
        // thread.
        this.handler.post(new ProgressDispatcher(this, tag, totalSize, completed, 0));
    }

    @Override
    public final void run() {
        this.handler.post(new ActionRunnable(11, this, this.request.url));
        // Blocks this worker thread until the executor returns its result code.
        int code = this.executor.execute(this.request, this.buffer, this);
        this.handler.post(new BitmapTask(this, this.request.url, code, 10));
    }

    @Override
    public final String toString() {
        return "DownloadTask{" +
                "mDownloadUrl=" + this.request.url +
                '}';
    }
}
