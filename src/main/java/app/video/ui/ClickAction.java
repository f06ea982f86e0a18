/*
 * Handles a click according to its fixed action code: 0 sets an audio effect mode on
 * PlaybackController, but only when AppUtils.isThrottleElapsed returns true; 1 releases the
 * PlayerManager when it is looping and otherwise schedules its task; every other code calls
 * BaseDialog.dismissAll.
 */
package app.video.ui;

import android.view.View;

import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.util2.AppUtils;
import dialog2.BaseDialog;

public final class ClickAction implements View.OnClickListener {
    /**
     * Chosen once at construction; values other than 0 and 1 fall to the default branch.
     */
    public final int action;
    public ClickAction(int action) {
        this.action = action;
    }
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int queueMode = QueueFragment.DEFAULT_MODE;
                if (AppUtils.isThrottleElapsed()) {
                    PlaybackController.getInstance().setAudioEffectMode(com.bumptech.glide.e_2.H(0));
                    return;
                }
                return;
            case 1:
                PlayerManager instance = PlayerManager.getInstance();
                if (instance.isLooping()) {
                    instance.release();
                    return;
                } else {
                    instance.scheduleTask();
                    return;
                }
            default:
                BaseDialog.dismissAll();
                return;
        }
    }
}
