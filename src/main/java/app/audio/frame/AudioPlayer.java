package app.audio.frame;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.l_2;

import com.prisario.music.activity.ActivityAudioEditor;

/**
 * Plays the clip window [startPosition, endPosition] of one audio file for the audio editor.
 * While playing, {@link #handler} polls the position every 100 ms (message 0), stops at the end
 * of the window and rewinds to its start.
 */
public final class AudioPlayer {
    public final String path;
    /** The prepared player; null when the file could not be opened. */
    public MediaPlayer player;
    public final Handler handler;
    public PlaybackListener listener;
    public int startPosition;
    public int endPosition;

    public AudioPlayer(String path) {
        this.path = path;
        this.handler = new l_2(this, Looper.getMainLooper(), 13);
        this.endPosition = Integer.MAX_VALUE;
        this.player = open(path);
    }

    private static MediaPlayer open(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            return null;
        }
    }

    public boolean isReady() {
        return player != null;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    /**
     * Sets the start of the clip window; a paused player is moved there, so the next start
     * begins at the clip start.
     */
    public void setStartTime(int msec) {
        startPosition = msec;
        if (isReady() && !player.isPlaying()) {
            player.seekTo(msec);
        }
    }

    /**
     * Stops the preview: drops the position polling, pauses and rewinds to the clip start, and
     * tells the listener it no longer plays.
     */
    public void stopTracking() {
        handler.removeMessages(0);
        if (isPlaying()) {
            player.pause();
            player.seekTo(startPosition);
            if (listener != null) {
                ((ActivityAudioEditor) listener).setPlayingState(false);
            }
        }
    }

    /**
     * Resets the player after a failed call, rather than leaving it half-started: the polling
     * stops and the file is opened again, positioned at the clip start.
     */
    public void handleError() {
        handler.removeMessages(0);
        if (player != null) {
            player.release();
        }
        player = open(path);
        if (player != null) {
            player.seekTo(startPosition);
        }
        if (listener != null) {
            ((ActivityAudioEditor) listener).setPlayingState(false);
        }
    }
}
