package app.event;

/**
 * Adapter payload carrying the text to show in a download row's state view.
 */
public final class DownloadRefreshPayload {

    public final String text;

    public DownloadRefreshPayload(String text) {
        this.text = text;
    }
}
