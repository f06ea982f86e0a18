package app.event;

/**
 * Dispatched when the watch history changed, so the lists showing it reload.
 */
public final class WatchHistoryUpdatedEvent {
}
