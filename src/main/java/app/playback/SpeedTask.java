/*
 * Changes playback through MediaPlayerCore.setSpeedAndPitch under the shared lock. Mode 0 replaces
 * the first argument with level and keeps l() as the second. Every other mode keeps the core's
 * pitch and replaces the second argument. Exceptions are swallowed, and the lock is released in
 * finally.
 */
package app.playback;

import androidx.appcompat.widget.x_2;

import app.data.IndexHolder;

import app.util2.LogUtil;

import executor.CancellableTask;

import java.util.concurrent.locks.ReentrantLock;

public final class SpeedTask extends CancellableTask {
    public final x_2 player;
    public final ReentrantLock lock;
    public final float level;
    public final int mode;

    public SpeedTask(x_2 player, ReentrantLock lock, float level, int mode) {
        // Task type -1, the same value ChannelGainTask and VolumeTask use.
        super(-1, null);
        this.mode = mode;
        this.player = player;
        this.lock = lock;
        this.level = level;
    }

    @Override // executor.CancellableTask
    public final void onExecute() {
        switch (this.mode) {
            case 0:
                try {
                    this.lock.lock();
                    PlayerCore playerCore = (PlayerCore) this.player.b;
                    // The second argument comes from l(), so only the first value changes.
                    float level = this.level;
                    x_2 context = this.player;
                    ((MediaPlayerCore) playerCore).setSpeedAndPitch(level, context.l());
                    return;
                } catch (Exception e) {
                    boolean debug = LogUtil.DEBUG;
                    return;
                } finally {
                    this.lock.unlock();
                }
            default:
                try {
                    this.lock.lock();
                    // Message 6 is queued before the change; the handler ignores obj and recreates
                    // its progress timer, whose period depends on l().
                    PlaybackHandler handler = (PlaybackHandler) this.player.d;
                    x_2 context = this.player;
                    handler.obtainMessage(6, new IndexHolder(context.k())).sendToTarget();
                    PlayerCore playerCore = (PlayerCore) this.player.b;
                    // Reuses the stored pitch so only the second value changes.
                    float pitch = ((MediaPlayerCore) this.player.b).pitch;
                    ((MediaPlayerCore) playerCore).setSpeedAndPitch(pitch, this.level);
                    return;
                } catch (Exception e) {
                    boolean debug = LogUtil.DEBUG;
                    return;
                } finally {
                    this.lock.unlock();
                }
        }
    }
}
