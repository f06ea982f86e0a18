package app.playback3;

/**
 * Sent to the player's listeners when the audio and subtitle tracks of the video were read, so
 * the track and subtitle settings are shown again.
 */
public final class SettingsChangedEvent {
}
