/*
 * Pauses the MediaPlayerCore while holding the shared ReentrantLock, then tells the
 * PlaybackHandler (message 1) to refresh its playing state. It can rewind to the start and post a
 * caller-supplied callback. Any exception still sends message 1, and the lock is always released.
 */
package app.playback;

import androidx.appcompat.widget.x_2;

import app.playback2.PlayerStopRunnable;

import app.util2.LogUtil;

import executor.CancellableTask;

import java.util.concurrent.locks.ReentrantLock;

public final class PauseTask extends CancellableTask {

    public final x_2 player;
    public final ReentrantLock lock;
    public final boolean resumeAfter;
    public final Runnable callback;

    public PauseTask(x_2 player, ReentrantLock lock, boolean resumeAfter, PlayerStopRunnable callback) {
        // Task type 48 identifies pause work in the executor.
        super(48, null);
        this.player = player;
        this.lock = lock;
        this.resumeAfter = resumeAfter;
        this.callback = callback;
    }

    @Override // executor.CancellableTask
    public final void onExecute() {
        boolean paused = false;
        try {
            this.lock.lock();
            MediaPlayerCore mediaPlayerCore = (MediaPlayerCore) this.player.b;
            // Pauses only a prepared core that is actually playing; otherwise paused stays false.
            if (mediaPlayerCore.isPrepared() && mediaPlayerCore.player.isPlaying()) {
                mediaPlayerCore.player.pause();
                paused = true;
            }
            PlaybackHandler playbackHandler = (PlaybackHandler) this.player.d;
            // Message 1 and the optional rewind happen only after a real pause. When resumeAfter
            // is set, the position is also reset to 0.
            if (paused) {
                playbackHandler.sendEmptyMessage(1);
                if (this.resumeAfter) {
                    ((MediaPlayerCore) this.player.b).seekTo(0);
                }
            }
            // The callback is posted to the handler's main looper whether or not a pause took
            // place.
            Runnable runnable = this.callback;
            if (runnable != null) {
                playbackHandler.post(runnable);
            }
        } catch (Exception e) {
            ((PlaybackHandler) this.player.d).sendEmptyMessage(1);
            boolean debug = LogUtil.DEBUG;
        } finally {
            // Unlocking in finally releases the lock on both the normal and the exception path.
            this.lock.unlock();
        }
    }
}
