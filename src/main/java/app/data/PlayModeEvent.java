package app.data;

/**
 * Posted on the event bus when the play order of the video queue changed.
 */
public final class PlayModeEvent {
}
