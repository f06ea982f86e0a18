package app.model;

/**
 * Custom event: the user reordered the play queue by dragging, so views showing the queue
 * reload it.
 */
public final class QueueChangedEvent {
}
