package app.event;

/**
 * Adapter payload carrying a download row's new download state, for a partial rebind.
 */
public final class DownloadStatePayload {

    public final int state;

    public DownloadStatePayload(int state) {
        this.state = state;
    }
}
