package tv.danmaku.ijk.media.player;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * Stands in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (native FFmpeg player that
 * no registry serves). It hands every call on to android.media.MediaPlayer, which the host runs,
 * and turns MediaPlayer's callbacks into the IMediaPlayer listener calls. Of ijkplayer's options it
 * honours the ones the program sets that MediaPlayer can do: "seek-at-start", "start-on-prepared"
 * and "audio_track"; the decoder options have no MediaPlayer equivalent and are only kept.
 */
public final class IjkMediaPlayer extends AbstractMediaPlayer {
    /** ijkplayer option category of player options. */
    private static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Long> playerOptions = new HashMap<>();
    private boolean prepared;
    private float speed = 1.0f;
    private float audioPtsOffset;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> onMediaPlayerPrepared());
        player.setOnCompletionListener(mp -> notifyOnCompletion());
        player.setOnBufferingUpdateListener((mp, percent) -> notifyOnBufferingUpdate(percent));
        player.setOnVideoSizeChangedListener((mp, width, height) -> notifyOnVideoSizeChanged(width, height, 1, 1));
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return notifyOnError(what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
        player.setOnTimedTextListener((mp, text) -> notifyOnTimedText(new IjkTimedText(text == null ? null : text.getText())));
    }

    /**
     * ijkplayer loads its native libraries here; the framework player needs none.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER) {
            playerOptions.put(name, value);
        }
    }

    private long getPlayerOption(String name, long defaultValue) {
        Long value = playerOptions.get(name);
        return value == null ? defaultValue : value;
    }

    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    /**
     * Applies the start options as ijkplayer does before it reports prepared: the start position,
     * the chosen audio track, then auto start unless "start-on-prepared" is 0.
     */
    private void onMediaPlayerPrepared() {
        prepared = true;
        long audioTrack = getPlayerOption("audio_track", 0L);
        if (audioTrack > 0) {
            MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
            int index = (int) audioTrack - 1;
            if (index < tracks.length && tracks[index].getTrackType() == IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO
                    && player.getSelectedTrack(IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO) != index) {
                player.selectTrack(index);
            }
        }
        long seekAtStart = getPlayerOption("seek-at-start", 0L);
        if (seekAtStart > 0) {
            player.seekTo((int) seekAtStart);
        }
        if (getPlayerOption("start-on-prepared", 1L) != 0) {
            start();
        }
        notifyOnPrepared();
    }

    public void start() {
        player.start();
        applySpeed();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        prepared = false;
        player.stop();
    }

    public void reset() {
        prepared = false;
        player.reset();
    }

    public void release() {
        prepared = false;
        player.release();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0L;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0L;
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    /**
     * The speed reaches the player while it plays; MediaPlayer would start a paused player when
     * given a speed, so a paused player gets it on the next start.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared && player.isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        if (speed <= 0f) {
            return;
        }
        PlaybackParams params = player.getPlaybackParams();
        if (params == null) {
            // A host MediaPlayer that keeps no playback parameters (the test host's) gets new ones.
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            return;
        }
        if (Math.abs(params.getSpeed() - speed) > 0.0001f) {
            player.setPlaybackParams(params.setSpeed(speed));
        }
    }

    /**
     * ijkplayer shifts the audio against the video by this many seconds. MediaPlayer has no such
     * control, so the value is only kept.
     */
    public void setAudioPtsOffset(float offset) {
        this.audioPtsOffset = offset;
    }

    public IjkTrackInfo[] getTrackInfo() {
        MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
        IjkTrackInfo[] result = new IjkTrackInfo[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            MediaPlayer.TrackInfo track = tracks[i];
            MediaFormat format = track.getFormat();
            String title = format != null && format.containsKey("title") ? format.getString("title") : null;
            result[i] = new IjkTrackInfo(track.getTrackType(), track.getLanguage(), title);
        }
        return result;
    }

    /**
     * Reads the streams of a file without playing it, in stream order, the way ijkplayer probes a
     * path.
     */
    public IjkTrackInfo[] getTrackInfoByPath(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int count = extractor.getTrackCount();
            IjkTrackInfo[] result = new IjkTrackInfo[count];
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                int type = 0;
                if (mime != null) {
                    if (mime.startsWith("video/")) {
                        type = MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO;
                    } else if (mime.startsWith("audio/")) {
                        type = MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO;
                    } else if (mime.startsWith("text/") || mime.startsWith("application/x-subrip")) {
                        type = MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT;
                    }
                }
                String language = format.containsKey(MediaFormat.KEY_LANGUAGE) ? format.getString(MediaFormat.KEY_LANGUAGE) : null;
                String title = format.containsKey("title") ? format.getString("title") : null;
                result[i] = new IjkTrackInfo(type, language, title);
            }
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            extractor.release();
        }
    }

    public int getSelectedTrack(int trackType) {
        return player.getSelectedTrack(trackType);
    }

    public void selectTrack(int index) {
        player.selectTrack(index);
    }

    public void deselectTrack(int index) {
        player.deselectTrack(index);
    }
}
