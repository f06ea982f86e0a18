/*
 * Mutable parameters of one download, filled by DownloadManager.enqueue and read by DownloadTask.
 */
package download2;

public final class DownloadRequest {
    public String url;
    public String savePath;
    public int priority;
    public String fileName;
    public int retryCount;
    public long slowNetworkDuration;
    public int state;
    public boolean resumable;
}
