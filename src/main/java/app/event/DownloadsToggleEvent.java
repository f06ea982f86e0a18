package app.event;

/**
 * Asks the downloads list to pause every running download (pauseAll true) or to resume them all.
 */
public final class DownloadsToggleEvent {

    public final boolean pauseAll;

    public DownloadsToggleEvent(boolean pauseAll) {
        this.pauseAll = pauseAll;
    }
}
