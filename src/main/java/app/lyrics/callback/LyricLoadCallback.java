package app.lyrics.callback;

import android.content.Context;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.model.lrc.view.LyricView;

import app.lyric3.LyricCallback;
import app.lyric3.LyricEventListener;
import app.lyric3.LyricRequest;
import player.lyric.LyricText;

/**
 * Hands the lyric that LyricLoader found for a song to a LyricView, as long as that song is still
 * the one the view shows. b is the screen that owns the view (may be null).
 */
public class LyricLoadCallback implements LyricCallback {
    public final LyricView lyricView;
    /** The song asked for; set by the loader's first call when the constructor had no item. */
    public LyricRequest request;
    public LyricEventListener b;

    public LyricLoadCallback(LyricView lyricView, MediaItem mediaItem) {
        this.lyricView = lyricView;
        this.request = new LyricRequest(mediaItem);
        // Only the newest request of a view is answered; an older one still pending is ignored.
        lyricView.lyricRequest = this.request;
    }

    public LyricLoadCallback(LyricView lyricView) {
        this.lyricView = lyricView;
        this.request = null;
    }

    @Override
    public boolean isAvailable(Context context) {
        return lyricView.getContext() == context;
    }

    @Override
    public boolean hasLyric(LyricRequest request) {
        // LyricLoader asks this first, on the main thread: from now on the view waits for this song.
        if (this.request == null) {
            this.request = request;
            lyricView.lyricRequest = request;
        }
        return true;
    }

    @Override
    public void requestLyric(LyricRequest request) {
        // A lookup starts (nothing cached for this song): the previous song's lyric must not stay
        // on screen while it runs.
        lyricView.lyricRequest = request;
        if (lyricView.getLyric() != null) {
            lyricView.setLyric(null);
        }
    }

    @Override
    public void onLyricLoaded(LyricRequest request, LyricText result) {
        Object current = lyricView.lyricRequest;
        if (current != null && !current.equals(request)) {
            return;
        }
        lyricView.setLyric(result);
    }
}
