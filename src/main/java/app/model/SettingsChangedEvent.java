package app.model;

/**
 * Sent to the player's listeners when the lock-screen player was turned off, so the setting shows
 * its new state.
 */
public final class SettingsChangedEvent {
}
