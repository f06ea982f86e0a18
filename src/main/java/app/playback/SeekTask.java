/*
 * Seeks the MediaPlayerCore under the shared lock and reports the new k() value and duration to
 * the handler as message 3. A failure sends message 1 instead.
 */
package app.playback;

import androidx.appcompat.widget.x_2;

import app.util2.LogUtil;

import executor.CancellableTask;

import java.util.concurrent.locks.ReentrantLock;

public final class SeekTask extends CancellableTask {

    public final x_2 player;
    public final ReentrantLock lock;
    public final int position;
    public final boolean pausePlayback;

    public SeekTask(x_2 player, ReentrantLock lock, int position, boolean pausePlayback) {
        // Task type 16 identifies seek work in the executor.
        super(16, null);
        this.player = player;
        this.lock = lock;
        this.position = position;
        this.pausePlayback = pausePlayback;
    }

    @Override // executor.CancellableTask
    public final void onExecute() {
        try {
            this.lock.lock();
            ((MediaPlayerCore) this.player.b).seekTo(this.position);
            ((PlaybackHandler) this.player.d).obtainMessage(3, this.player.k(), ((MediaPlayerCore) this.player.b).duration).sendToTarget();
        } catch (Exception e) {
            ((PlaybackHandler) this.player.d).sendEmptyMessage(1);
            boolean debug = LogUtil.DEBUG;
        } finally {
            this.lock.unlock();
        }
        // Runs after the lock is released, and even if the seek failed. Calls x_2.a with false
        // when pausePlayback is set.
        if (this.pausePlayback) {
            x_2.a(this.player, false);
        }
    }
}
