package app.event;

/**
 * Adapter payload carrying a download row's downloaded and total bytes and its whole percent.
 */
public final class DownloadProgressPayload {

    public final long downloaded;
    public final long total;
    public final int progress;

    public DownloadProgressPayload(long downloaded, long total, int progress) {
        this.downloaded = downloaded;
        this.total = total;
        this.progress = progress;
    }
}
