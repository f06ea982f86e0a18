package app.model;

/**
 * Posted on the event bus when the selection of a media picker changed.
 */
public final class SelectChangedEvent {
}
