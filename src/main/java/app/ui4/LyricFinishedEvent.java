package app.ui4;

/**
 * Posted on the event bus when a subtitle or lyric file has been chosen for the playing item, so
 * the open subtitle settings close.
 */
public final class LyricFinishedEvent {
}
