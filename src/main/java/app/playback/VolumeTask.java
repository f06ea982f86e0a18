/*
 * Applies a float setting chosen by mode. Mode 0 scales the core's stored channel volumes by
 * volume; every other mode stores it as a PlayerController speed rate and schedules a
 * PlayerSettingTask on that controller's executor.
 */
package app.playback;

import androidx.appcompat.widget.x_2;

import app.playback3.PlayerController;
import app.playback3.PlayerSettingTask;

import executor.CancellableTask;

public final class VolumeTask extends CancellableTask {
    public final int mode;
    public final Object source;
    public final float volume;

    public VolumeTask(Object source, float volume, int mode) {
        super(-1, null);
        this.mode = mode;
        this.source = source;
        this.volume = volume;
    }

    @Override // executor.CancellableTask
    public final void onExecute() {
        switch (this.mode) {
            case 0:
                // The stored volumes are left unchanged; only the scaled pair is applied. For
                // example, 0.8 × 0.5 gives 0.4. Nothing happens while the core is not prepared.
                MediaPlayerCore core = (MediaPlayerCore) ((x_2) this.source).b;
                float scale = this.volume;
                float left = core.volumeLeft * scale;
                float right = core.volumeRight * scale;
                if (core.isPrepared()) {
                    core.player.setVolume(left, right);
                }
                return;
            default:
                PlayerController playerEngine = (PlayerController) this.source;
                // The rate is stored before the PlayerSettingTask (mode 1) is scheduled, so the
                // field is already updated when that task runs.
                playerEngine.speedRate = this.volume;
                playerEngine.executor.execute(new PlayerSettingTask(playerEngine, this.volume, 1));
                return;
        }
    }
}
