package app.model;

/**
 * Custom event: the media library changed, so lists of media sets load again.
 */
public final class DataChangedEvent {
}
