package tv.danmaku.ijk.media.player;

/**
 * Stands in for ijkplayer's tv.danmaku.ijk.media.player.IjkTimedText: one subtitle cue as text,
 * built by IjkMediaPlayer from android.media.TimedText.
 */
public final class IjkTimedText {
    private final String text;

    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
