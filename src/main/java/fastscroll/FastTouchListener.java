package fastscroll;

/**
 * Told when the user grabs and releases a list's fast-scroll thumb, so a surrounding
 * pull-to-refresh can stay out of the drag.
 */
public interface FastTouchListener {
    /** The thumb was grabbed: pull-to-refresh must not react until it is released. */
    void disableSwipeRefresh();

    /** The thumb was released. */
    void enableSwipeRefresh();
}
