package event;

/**
 * Sent to the player's listeners when the play queue was reordered or the downloaded videos
 * changed, so the lists showing them reload.
 */
public final class PlaybackEvent {
}
