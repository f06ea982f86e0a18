package app.playback;

import android.media.MediaPlayer;

/**
 * The audio engine's player core (MediaPlayerCore): it receives every callback of the
 * android.media.MediaPlayer it plays on.
 */
public interface PlayerCore extends MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener {
}
