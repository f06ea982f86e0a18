/*
 * Runs one player operation chosen by mode: 0 starts playback, 1 resets the position, and any
 * other value reloads the current item.
 */
package app.playback3;

import executor.CancellableTask;

public final class PlayerAction extends CancellableTask {
    public final PlayerController player;
    public final int mode;

    public PlayerAction(PlayerController playerController, int i, int i2) {
        super(i, null);
        this.mode = i2;
        this.player = playerController;
    }

    @Override
    public final void onExecute() {
        int action = this.mode;
        PlayerController player = this.player;
        if (action != 0) {
            if (action != 1) {
                // The current position is saved in bitsPerSample before preparing again, and
                // PlayerTask later reads it back as the resume position.
                player.currentItem.bitsPerSample = player.getCurrentPosition();
                player.needsReload = true;
                player.prepare(player.currentItem, true);
                return;
            }
            player.resetPosition();
            return;
        }
        player.start();
    }
}
