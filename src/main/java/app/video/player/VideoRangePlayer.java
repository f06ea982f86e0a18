/*
 * Wraps a MediaPlayer for VideoCutActivity's range preview. startAsync, pauseAsync and restartAt
 * queue command tasks on a HandlerExecutor. The UI methods onPrepared, onError, setProgress and
 * updatePlayButton run directly on the main thread and otherwise repost themselves through
 * MultiTargetHandler. prepared gates playback calls, and reset releases the player and reports an
 * error. When playback completes, the player pauses and seeks back to startPosition.
 */
package app.video.player;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.media.session.l_2;
import android.view.View;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.VideoCutActivity;

import app.schedule.AppHelper;
import app.schedule.DelayedTaskHandler;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.ui.misc.ActionRunnable;
import app.ui4.DispatchRunnable;
import app.library.MediaTask;
import executor.CancellableTask;
import executor.HandlerExecutor;

public final class VideoRangePlayer implements MediaPlayer.OnCompletionListener {
    /**
     * The position in milliseconds that onCompletion returns to; callers set it.
     */
    public int startPosition;
    public final l_2 handler;
    public MediaPlayer mediaPlayer;
    /**
     * Copied from the item's bucketId in onPrepared, even when no activity is attached.
     */
    public int duration;
    public VideoCutActivity callback;
    public final HandlerExecutor executor;
    /**
     * Set by PreparePlayerTask after a successful prepare; reset clears it.
     */
    public boolean prepared;

    public VideoRangePlayer() {
        handler = new l_2(this, Looper.getMainLooper(), 7);
        executor = new HandlerExecutor();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * On the main thread, this resets the range to 0..1, enables the controls and sets the minimum
     * range to one second as a fraction: 1000f / 20000 gives 0.05. Off the main thread, it reposts
     * itself through PreparePlayerTask action 0.
     */
    public static void onPrepared(VideoRangePlayer player, MediaItem mediaItem) {
        if (AppHelper.isMainThread()) {
            VideoCutActivity callback = player.callback;
            if (callback != null) {
                VideoCutActivity activity = callback;
                activity.rangeView.setPlayProgress(0f, false);
                activity.onViewRangeChanged(activity.rangeView, false, 0f, 1f);
                activity.playButton.setEnabled(true);
                activity.cutContainer.setEnabled(true);
                activity.rangeView.setEnabled(true);
                activity.saveButton.setEnabled(true);
                activity.rangeView.setMinRange(1000f / mediaItem.bucketId);
                activity.videoSurface.post(new ActionRunnable(15, activity, mediaItem));
                activity.rangeView.invalidate();
            }
            player.duration = mediaItem.bucketId;
        } else {
            MultiTargetHandler.getInstance().post2(new PreparePlayerTask(player, mediaItem, 0));
        }
    }

    public final void reset() {
        MediaPlayer player = mediaPlayer;
        // The field and prepared are cleared before release, so prepared-gated calls stop using
        // the old instance.
        mediaPlayer = null;
        prepared = false;
        if (player != null) {
            player.release();
        }
        // The error is reported first, then the play button is shown.
        onError();
        updatePlayButton(false);
    }

    public final boolean isPlaying() {
        try {
            if (prepared) {
                // Calling isPlaying only when prepared avoids querying an unprepared player; any
                // exception resets the player and the method returns false.
                return mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            LogUtil.error("VideoRangePlayer", e);
            reset();
        }
        return false;
    }

    public final void onError() {
        if (!AppHelper.isMainThread()) {
            MultiTargetHandler.getInstance().post2(new PlayerControlTask(this, 1));
            return;
        }
        VideoCutActivity callback = this.callback;
        if (callback != null) {
            VideoCutActivity activity = callback;
            // The error reaches the activity 500 ms later, posted under the key "onPlayerError".
            DelayedTaskHandler.postKeyed("onPlayerError", new DispatchRunnable(activity, 18), 500L);
        }
    }

    public final void setProgress(final int progress) {
        if (AppHelper.isMainThread()) {
            VideoCutActivity callback = this.callback;
            if (callback != null) {
                VideoCutActivity activity = callback;
                // The progress in milliseconds is divided by the item's duration: 5000 of 20000
                // gives 0.25.
                float time = (float) progress / activity.mediaItem.duration;
                activity.rangeView.setPlayProgress(time, false);
            }
            return;
        }
        MultiTargetHandler.getInstance().post2(new SeekTask(this, progress, 0));
    }

    public final void updatePlayButton(final boolean play) {
        if (AppHelper.isMainThread()) {
            // Clearing message 0 first keeps at most one queued; when play is false, none remains.
            handler.removeMessages(0);
            if (play) {
                handler.sendEmptyMessage(0);
            }
            VideoCutActivity callback = this.callback;
            if (callback != null) {
                // The play button is hidden while playing and shown otherwise.
                callback.playButton.setVisibility(play ? View.GONE : View.VISIBLE);
            }
        } else {
            MultiTargetHandler.getInstance().post2(new MediaTask(1, this, play));
        }
    }

    public final void pauseAsync() {
        executor.execute(new CancellableTask(2, new PlayerControlTask(this, 2)));
    }

    public final void startAsync() {
        executor.execute(new CancellableTask(2, new PlayerControlTask(this, 0)));
    }

    /**
     * Queues a pause and then a seek on the same executor in that order, leaving playback paused
     * at position.
     */
    public final void restartAt(final int position) {
        pauseAsync();
        executor.execute(new CancellableTask(3, new SeekTask(this, position, 1)));
    }

    // On completion, pause and seek back to the start of the range
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Playback stays paused at startPosition until startAsync is called again.
        pauseAsync();
        restartAt(startPosition);
    }
}
