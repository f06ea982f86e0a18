/*
 * Runnable that stores a player's playback position, keeping the larger of a preset value and the
 * live position, then posts message 100 to the controller's handler.
 */
package app.player;

public final class PositionSaver implements Runnable {
    public long savedPosition;
    public boolean cancelled;
    public final PlayerController player;

    public PositionSaver(PlayerController player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (PlayerController.getPlayer(this.player) != null) {
            try {
                if (!this.cancelled) {
                    MediaPlayerWrapper androidPlayer = PlayerController.getPlayer(this.player);
                    long currentPosition = 0L;
                    // A failing position read counts as 0, so the stored value falls back to
                    // savedPosition.
                    try {
                        currentPosition = androidPlayer.player.getCurrentPosition();
                    } catch (Throwable ignored) {
                    }
                    PlayerController.setSavedPosition(this.player, Math.max(this.savedPosition, currentPosition));
                }
                // Runs even when cancelled; any Throwable from this block is swallowed.
                PlayerController.finishSave(this.player);
            } catch (Throwable t) {
                t.toString();
            }
        }
        if (PlayerController.getHandler(this.player) != null) {
            PlayerController.getHandler(this.player).sendEmptyMessageDelayed(100, 0);
        }
    }
}
