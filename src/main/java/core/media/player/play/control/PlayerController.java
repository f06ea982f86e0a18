/*
 * Drives one MediaPlayer for a clip preview. The caller sets the listener and the item, then
 * setSurface opens the item and prepares it. onPrepared marks the player ready and fills in the
 * right bound from the duration if none was set; until then play and seekTo do nothing. While
 * playing, progressTask runs on the main handler every 100 ms, reports the position and stops at
 * rightPosition. play, pause and release add or remove that task, and release drops the player,
 * any pending tasks and the listener.
 */
package core.media.player.play.control;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Preview player of the video cut screen: plays one item on the screen's surface, only inside
 * [leftPosition, rightPosition] (milliseconds). Reaching the right bound pauses and goes back to
 * the left one. The listener hears when the item is prepared, when playing starts or stops, and
 * the position every 100 ms while playing.
 */
public final class PlayerController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** Listener of the preview player (the video cut screen). */
    public interface PlayerListener {
        void onPrepared(MediaItem mediaItem);

        void onPlayStateChanged(boolean playing);

        void onPositionChanged(int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    private PlayerListener listener;
    private MediaItem mediaItem;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int leftPosition;
    /**
     * Integer.MAX_VALUE means no right bound is set yet. onPrepared replaces it with the duration,
     * so a bound the caller set before preparing is kept.
     */
    private int rightPosition = Integer.MAX_VALUE;

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    /** Opens the item on the surface; prepared asynchronously. */
    public void setSurface(SurfaceHolder holder) {
        if (mediaItem == null) {
            return;
        }
        // Any earlier player is released first, so each surface gets a fresh player and prepared
        // stays false until onPrepared.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setDataSource(mediaItem.title);
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("PlayerController", "open failed", e);
            releasePlayer();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Example: with no bound set and a duration of 90000 ms, the span becomes [leftPosition,
        // 90000].
        if (rightPosition == Integer.MAX_VALUE) {
            rightPosition = mp.getDuration();
        }
        if (listener != null) {
            listener.onPrepared(mediaItem);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // After completion the player no longer plays, so pause only removes progressTask and
        // reports nothing; the stop is reported here, and then the preview goes back to the left
        // bound.
        pause();
        notifyState(false);
        seekTo(leftPosition, false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("PlayerController", "error " + what + "/" + extra);
        releasePlayer();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void play() {
        if (!prepared || mediaPlayer == null || mediaPlayer.isPlaying()) {
            return;
        }
        // Example: with a span of [5000, 20000], a position of 3000 or 20000 seeks to 5000 first,
        // while 12000 plays on from there.
        int position = mediaPlayer.getCurrentPosition();
        // outside the span, playing starts again at its left bound
        if (position < leftPosition || position >= rightPosition) {
            mediaPlayer.seekTo(leftPosition);
        }
        mediaPlayer.start();
        notifyState(true);
        // Removing the task before posting keeps only one progress loop running when play is
        // reached again.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        handler.removeCallbacks(progressTask);
        if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyState(false);
        }
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /** Moves the preview; with play set, playing goes on (or starts) from there. */
    public void seekTo(int position, boolean play) {
        // A seek before onPrepared is dropped, so setLeftPosition then only stores the bound.
        if (!prepared || mediaPlayer == null) {
            return;
        }
        mediaPlayer.seekTo(position);
        if (play) {
            play();
        }
    }

    public int getLeftPosition() {
        return leftPosition;
    }

    public void setLeftPosition(int leftPosition) {
        this.leftPosition = leftPosition;
        seekTo(leftPosition, false);
    }

    public int getRightPosition() {
        return rightPosition;
    }

    public void setRightPosition(int rightPosition) {
        // Unlike setLeftPosition it does not seek; the new bound applies at the next progress
        // check or play.
        this.rightPosition = rightPosition;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        listener = null;
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e("PlayerController", "release failed", e);
            }
            mediaPlayer = null;
        }
    }

    private void updateProgress() {
        if (!isPlaying()) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        // Example: with a span of [5000, 20000], a check at 20040 pauses, seeks to 5000 and
        // reports 5000, while a check at 12000 schedules the next one 100 ms later and reports
        // 12000.
        if (position >= rightPosition) {
            pause();
            mediaPlayer.seekTo(leftPosition);
            position = leftPosition;
        } else {
            handler.postDelayed(progressTask, 100);
        }
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }

    private void notifyState(boolean playing) {
        if (listener != null) {
            listener.onPlayStateChanged(playing);
        }
    }
}
