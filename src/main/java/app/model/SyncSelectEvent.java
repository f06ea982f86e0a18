package app.model;

/**
 * Event that asks a media picker to take over the selection made on another page.
 */
public final class SyncSelectEvent {
}
