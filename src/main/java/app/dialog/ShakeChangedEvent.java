package app.dialog;

/**
 * Sent by ShakeLevelDialog after a new shake level was saved, so the settings show it.
 */
public final class ShakeChangedEvent {
}
