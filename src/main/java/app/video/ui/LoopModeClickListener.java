package app.video.ui;

import android.view.View;

import app.playback.PlaybackController;

/**
 * Play-mode button of the full-screen play queue (QueueFragment): moves the queue on to the next
 * play mode (order, repeat one, repeat all, shuffle, stop after the current item).
 */
public final class LoopModeClickListener implements View.OnClickListener {
    public final int kind;

    public LoopModeClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PlaybackController controller = PlaybackController.getInstance();
        controller.setAudioEffectMode(com.bumptech.glide.e_2.H(controller.sourceType));
    }
}
