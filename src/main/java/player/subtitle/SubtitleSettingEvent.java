package player.subtitle;

/**
 * Posted on the event bus after a subtitle style setting (size, colour, border, shadow, position)
 * was saved, so open players redraw their subtitles.
 */
public final class SubtitleSettingEvent {

    public static SubtitleSettingEvent create() {
        return new SubtitleSettingEvent();
    }
}
