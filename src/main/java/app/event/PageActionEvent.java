package app.event;

/**
 * Asks the page with index page of the download screen to run its action (the preview page opens
 * the full downloads screen).
 */
public final class PageActionEvent {

    public final int page;

    public PageActionEvent(int page) {
        this.page = page;
    }
}
