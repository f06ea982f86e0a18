package app.common;

import app.util2.ThreadSafeFlag;
import download2.DownloadExecutor;
import download2.DownloadRequest;
import download2.ProgressListener;

/**
 * Download executor for a request that names its file: runs the wrapped executor again while it
 * fails (result 1), at most retryCount more times; a cancel (3) or success (0) ends at once.
 */
public final class RetryExecutor implements DownloadExecutor {

    public final DownloadExecutor executor;
    public final int retryCount;
    public final String fileName;

    public RetryExecutor(DownloadExecutor executor, int retryCount, String fileName) {
        this.executor = executor;
        this.retryCount = retryCount;
        this.fileName = fileName;
    }

    @Override
    public int execute(DownloadRequest downloadRequest, ThreadSafeFlag buffer, ProgressListener progressListener) {
        int result = executor.execute(downloadRequest, buffer, progressListener);
        for (int i = 0; i < retryCount && result == 1 && !buffer.isSet(); i++) {
            result = executor.execute(downloadRequest, buffer, progressListener);
        }
        return result;
    }
}
