package app.event;

/**
 * Dispatched when the stored downloads or watch history changed (an entry renamed, added or
 * removed), so the lists showing them reload.
 */
public final class DownloadsUpdatedEvent {
}
