package app.player;

import com.bytedance.sdk.openadsdk.core.fhx.yz.lb_2;

/**
 * Stores the furthest playback position, then posts message 100 to the player's handler whenever
 * one exists, even when no player is attached.
 */
public final class PositionSaver implements Runnable {
    public long savedPosition;
    public boolean cancelled;
    public final MediaPlayerWrapper player;

    public PositionSaver(lb_2 player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (MediaPlayerWrapper.getPlayer(this.player) != null) {
            try {
                if (!this.cancelled) {
                    AndroidPlayer androidPlayer = (AndroidPlayer) MediaPlayerWrapper.getPlayer(this.player);
                    long currentPosition = 0L;
                    try {
                        currentPosition = androidPlayer.mediaPlayer.getCurrentPosition();
                    } catch (Throwable ignored) {
                    }
                    // Math.max keeps the saved position from moving back. For example, saved 5000
                    // and current 4200 stores 5000. A failed read leaves current at 0.
                    MediaPlayerWrapper.setSavedPosition(this.player, Math.max(this.savedPosition, currentPosition));
                }
                MediaPlayerWrapper.finishSave(this.player);
            } catch (Throwable t) {
                t.toString();
            }
        }
        if (MediaPlayerWrapper.getHandler(this.player) != null) {
            MediaPlayerWrapper.getHandler(this.player).sendEmptyMessageDelayed(100, 0);
        }
    }
}
