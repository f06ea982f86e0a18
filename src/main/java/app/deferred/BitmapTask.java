package app.deferred;

import app.playback2.PlayerManager;
import app.playback2.QueueResult;

/**
 * Runs PlayerManager.startPlayback again on the main thread for a call made on another thread.
 */
public final class BitmapTask implements Runnable {
    public final PlayerManager owner;
    public final QueueResult result;
    public final int flags;
    public final int kind;

    public BitmapTask(PlayerManager owner, QueueResult result, int flags, int kind) {
        this.owner = owner;
        this.result = result;
        this.flags = flags;
        this.kind = kind;
    }

    @Override
    public final void run() {
        owner.startPlayback(result, flags);
    }
}
