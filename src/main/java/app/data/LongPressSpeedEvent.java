package app.data;

/**
 * Posted after the video long-press speed option was saved; the video settings screen refreshes
 * its speed label on it.
 */
public final class LongPressSpeedEvent {
}
