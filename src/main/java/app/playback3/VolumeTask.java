/*
 * Applies a left and right channel volume to a PlayerController when the cancellable executor runs
 * it, queued with priority -1.
 */
package app.playback3;

import executor.CancellableTask;

public final class VolumeTask extends CancellableTask {
    public final float left;
    public final PlayerController player;
    public final float right;

    public VolumeTask(PlayerController player, float f, float f2) {
        super(-1, null);
        this.player = player;
        this.left = f;
        this.right = f2;
    }

    @Override
    public final void onExecute() {
        this.player.setVolume(this.left, this.right);
    }
}
