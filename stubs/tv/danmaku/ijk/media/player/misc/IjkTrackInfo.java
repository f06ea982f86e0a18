package tv.danmaku.ijk.media.player.misc;

/**
 * Stands in for ijkplayer's tv.danmaku.ijk.media.player.misc.IjkTrackInfo: the type, language and
 * title of one stream. The type numbers are the same as android.media.MediaPlayer.TrackInfo's (2
 * audio, 3 timed text), so IjkMediaPlayer passes them through unchanged.
 */
public final class IjkTrackInfo {
    public static final int MEDIA_TRACK_TYPE_AUDIO = 2;
    public static final int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;

    private final int trackType;
    private final String language;
    private final String title;

    public IjkTrackInfo(int trackType, String language, String title) {
        this.trackType = trackType;
        this.language = language;
        this.title = title;
    }

    public int getTrackType() {
        return trackType;
    }

    public String getLanguage() {
        // ijkplayer reports "und" for a stream without a language tag.
        return language == null || language.isEmpty() ? "und" : language;
    }

    public String getTitle() {
        return title;
    }
}
