package events;

/**
 * Posted to the player's custom-event listeners when the recently-added/played track limit
 * changes, so the playlists that depend on it refresh.
 */
public final class TrackLimitEvent {
}
