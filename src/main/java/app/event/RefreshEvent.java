package app.event;

/**
 * Asks the download pages to reload their lists.
 */
public final class RefreshEvent {
}
