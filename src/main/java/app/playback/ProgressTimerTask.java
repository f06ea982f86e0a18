/*
 * TimerTask that runs on the Timer thread and sends PlaybackHandler message 3 with k() and the
 * core's duration, so the tick is handled on the main looper.
 */
package app.playback;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {

    public final PlaybackHandler owner;

    public ProgressTimerTask(PlaybackHandler owner) {
        this.owner = owner;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        PlaybackHandler owner = this.owner;
        // arg1 is the value the handler records as the position; arg2 carries the duration.
        owner.obtainMessage(3, owner.player.k(), ((MediaPlayerCore) owner.player.b).duration).sendToTarget();
    }
}
