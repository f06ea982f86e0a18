/*
 * Sets a left/right volume pair on the MediaPlayerCore held by the player object. When
 * suspendService is true, the call is wrapped between release() and restore() on the
 * EqualizerEffect owned by the EffectController singleton.
 */
package app.playback;

import androidx.appcompat.widget.x_2;

import app.audioeffect.EffectController;

import app.equalizer.EqualizerEffect;

import executor.CancellableTask;

public final class ChannelGainTask extends CancellableTask {

    public final float left;
    public final float right;
    public final x_2 player;
    public final boolean suspendService;

    /**
     * Passes task type -1 and no extra argument to CancellableTask.
     */
    public ChannelGainTask(x_2 player, boolean suspendService, float left, float right) {
        super(-1, null);
        this.player = player;
        this.suspendService = suspendService;
        this.left = left;
        this.right = right;
    }

    @Override // executor.CancellableTask
    public final void onExecute() {
        // The flag is read once, so the release and restore checks use the same value. If
        // setVolume throws, restore is never reached.
        boolean suspend = this.suspendService;
        if (suspend) {
            ((EqualizerEffect) EffectController.getInstance().owner).release();
        }
        ((MediaPlayerCore) this.player.b).setVolume(this.left, this.right);
        if (suspend) {
            ((EqualizerEffect) EffectController.getInstance().owner).restore();
        }
    }
}
