/*
 * Performs one download request, reports progress and returns a result code.
 */
package download2;

import app.util2.ThreadSafeFlag;

public interface DownloadExecutor {
    public abstract int execute(DownloadRequest downloadRequest, ThreadSafeFlag buffer, ProgressListener progressListener);
}
