package app.data;

/**
 * Sent to the player's listeners when the size of the playing video changed, so its display is
 * laid out again.
 */
public final class PlaybackResetEvent {
}
