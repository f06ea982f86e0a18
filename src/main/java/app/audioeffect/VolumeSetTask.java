/*
 * Runnable that applies a left/right volume pair, fixed at construction, to PlaybackController
 * when run.
 */
package app.audioeffect;

import app.playback.PlaybackController;

public final class VolumeSetTask implements Runnable {
    public final float left;
    public final float right;

    public VolumeSetTask(float left, float right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public final void run() {
        PlaybackController.getInstance().setVolume(this.left, this.right);
    }
}
