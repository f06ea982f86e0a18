package event;

/**
 * Sent to the player's listeners when the video queue or the downloaded videos changed, so the
 * lists showing them reload.
 */
public final class PlaybackEvent {
}
