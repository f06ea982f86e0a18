package player.subtitle;

/**
 * Posted on the event bus when the subtitle offset of the playing video was changed, so the player
 * shows the cue for the new offset at once.
 */
public final class SubtitleOffsetChangeEvent {
}
