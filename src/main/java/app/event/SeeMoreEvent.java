package app.event;

/**
 * Sent by the preview's "see more" button with the tab shown (0 downloads, 1 watch history), so
 * the receiver opens that full list.
 */
public final class SeeMoreEvent {

    public final int page;

    public SeeMoreEvent(int page) {
        this.page = page;
    }
}
