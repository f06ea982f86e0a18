/*
 * Runs one of three actions on a VideoOverlayView, chosen by mode: mode 0 calls
 * hideControls(true), mode 1 turns clicks back on, and any other mode toggles what a tap on the
 * video shows. The toggle has two independent parts: while the controller is enabled it flips the
 * locked view and bottom bar, and while it is not it flips the main controls together with
 * immersive mode.
 */
package app.video.overlay;

import android.view.View;

import app.media4.VideoAspectHelper;
import app.playback2.PlayerController;

import com.prisario.mediaplayer.model.video.VideoOverlayView;

public final class ControlToggleTask implements Runnable {
    public final VideoOverlayView overlay;
    public final int mode;

    public ControlToggleTask(VideoOverlayView overlay, int mode) {
        this.mode = mode;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                this.overlay.hideControls(true);
                break;
            }
            case 1: {
                this.overlay.clickEnabled = true;
                break;
            }
            default: {
                VideoOverlayView videoOverlayView = this.overlay;
                if (videoOverlayView.isControllerEnabled()) {
                    if (videoOverlayView.lockedView.getVisibility() == View.VISIBLE) {
                        videoOverlayView.lockedView.setVisibility(View.GONE);
                        videoOverlayView.bottomView.setVisibility(View.GONE);
                        videoOverlayView.animateControls(false, false, false);
                        videoOverlayView.displayView.setVisibility(View.VISIBLE);
                        // With the lock view hidden, a hide posted earlier is dropped so it cannot
                        // fire against views already gone.
                        videoOverlayView.removeCallbacks(videoOverlayView.hideRunnable);
                    } else {
                        videoOverlayView.lockedView.setVisibility(View.VISIBLE);
                        videoOverlayView.bottomView.setVisibility(View.VISIBLE);
                        videoOverlayView.displayView.setVisibility(View.GONE);
                        videoOverlayView.animateControls(true, false, false);
                        // The lock view only schedules its own hide after 3 s while the engine is
                        // playing; when paused it stays until the next toggle.
                        if (PlayerController.getInstance().engine.playing) {
                            videoOverlayView.postDelayed(videoOverlayView.hideRunnable, 3000);
                        }
                    }
                }
                // Both branches need the controller disabled, so with it enabled only the block
                // above takes effect; immersive mode is turned on when the controls hide and off
                // when they show.
                if (videoOverlayView.controlsVisible) {
                    if (!videoOverlayView.isControllerEnabled()) {
                        VideoAspectHelper.setImmersive(videoOverlayView.activity, true);
                        videoOverlayView.hideControls(true);
                    }
                } else if (!videoOverlayView.isControllerEnabled()) {
                    VideoAspectHelper.setImmersive(videoOverlayView.activity, false);
                    videoOverlayView.showControls(true);
                }
                break;
            }
        }
    }
}
