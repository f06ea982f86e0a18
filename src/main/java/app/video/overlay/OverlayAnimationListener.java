/*
 * Keeps the show and hide Animation objects for the overlay's four edges and, as their listener,
 * calls the overlay's hideControls(false) whenever an animation it is attached to ends.
 */
package app.video.overlay;

import android.view.animation.Animation;

import com.prisario.mediaplayer.model.video.VideoOverlayView;

public final class OverlayAnimationListener implements Animation.AnimationListener {
    public final VideoOverlayView overlay;
    public Animation leftShow;
    public Animation leftHide;
    public Animation topHide;
    public Animation rightHide;
    public Animation topShow;
    public Animation bottomHide;
    public Animation rightShow;
    public Animation bottomShow;

    public OverlayAnimationListener(VideoOverlayView overlay) {
        this.overlay = overlay;
    }


    /**
     * Only the four hide animations are cancelled, each skipped while still null; the show
     * animations are left alone.
     */
    public void cancelAnimations() {
        if (topHide != null) topHide.cancel();
        if (bottomHide != null) bottomHide.cancel();
        if (rightHide != null) rightHide.cancel();
        if (leftHide != null) leftHide.cancel();
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        overlay.hideControls(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
