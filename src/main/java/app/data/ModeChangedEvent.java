package app.data;

/**
 * Posted on the event bus when the play order of the music queue changed (repeat, shuffle...).
 */
public final class ModeChangedEvent {
}
