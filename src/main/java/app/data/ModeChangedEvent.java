package app.data;

/**
 * Posted on the event bus when the play order of the queue changed (repeat, shuffle...), by the
 * music and the video player alike.
 */
public final class ModeChangedEvent {
}
