/*
 * Runnable that, when enabled is set, reads the left and right volume from its EffectController at
 * run time and applies them through PlaybackController.
 */
package app.audioeffect;

import app.playback.PlaybackController;

public final class EffectVolumeTask implements Runnable {
    public final boolean enabled;
    public final EffectController owner;
    public final int mode;

    public EffectVolumeTask(EffectController owner, boolean enabled, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Both mode values take the same path in run.
        switch (this.mode) {
            case 0:
                // When enabled is false, the task does nothing.
                if (this.enabled) {
                    PlaybackController.getInstance().setVolume(this.owner.getLeftVolume(), this.owner.getRightVolume());
                }
                break;
            default:
                if (this.enabled) {
                    PlaybackController.getInstance().setVolume(this.owner.getLeftVolume(), this.owner.getRightVolume());
                }
        }
    }
}
