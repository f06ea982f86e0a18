/*
 * Applies one player or view setting as a Runnable, and action decides what target must be. Action
 * 0 gives a PlayerController its audio PTS offset, action 1 gives it a playback speed, and any
 * other action scrolls a VideoSettingsActivity.
 */
package app.playback3;

import com.prisario.music.activity.VideoSettingsActivity;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class PlayerSettingTask implements Runnable {
    public final int action;
    public final Object target;
    public final float value;

    public PlayerSettingTask(Object obj, float f, int i) {
        this.action = i;
        this.target = obj;
        this.value = f;
    }

    private void applySpeed() {
        synchronized (this) {
            if (((PlayerController) this.target).isReady()) {
                // Speed is applied only in state 3, and PlayerTask assigns that state before it
                // queues this task.
                if (((PlayerController) this.target).playbackState == 3) {
                    IjkMediaPlayer mediaPlayer = ((PlayerController) this.target).playerHolder.player;
                    if (mediaPlayer != null) {
                        mediaPlayer.setSpeed(this.value);
                    }
                }
            }
        }
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                synchronized (this) {
                    // Nothing is applied until the controller is ready and its player exists.
                    if (((PlayerController) this.target).isReady()) {
                        IjkMediaPlayer mediaPlayer = ((PlayerController) this.target).playerHolder.player;
                        if (mediaPlayer != null) {
                            mediaPlayer.setAudioPtsOffset(this.value);
                        }
                    }
                }
                return;
            case 1:
                applySpeed();
                return;
            default:
                VideoSettingsActivity activity = (VideoSettingsActivity) this.target;
                int i = activity.scrollView.getHeight();
                int measuredHeight = activity.scrollView.getChildAt(0).getHeight();
                // value is the fraction of the content height placed at the viewport's bottom
                // edge. Content 2000, viewport 800 and value 1.0 scroll to 1200, while value 0.5
                // gives 200.
                activity.scrollView.scrollTo(0, (int) ((measuredHeight * this.value) - i));
                return;
        }
    }
}
