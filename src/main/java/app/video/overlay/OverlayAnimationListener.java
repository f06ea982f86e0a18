package app.video.overlay;

import android.view.animation.Animation;

import com.prisario.mediaplayer.model.video.VideoOverlayView;

/**
 * Listener shared by the overlay's show and hide animations.
 */
public final class OverlayAnimationListener implements Animation.AnimationListener {
    public final VideoOverlayView overlay;
    public Animation alphaAnimation;
    public Animation hideAlphaAnimation;
    public Animation hideScaleAnimation;
    public Animation hideTranslateAnimation;
    public Animation scaleAnimation;
    public Animation fadeAnimation;
    public Animation translateAnimation;
    public Animation zoomAnimation;

    public OverlayAnimationListener(VideoOverlayView overlay) {
        this.overlay = overlay;
    }


    /**
     * Cancels only the four hide-side animations and skips any that are null. The show-side
     * animations keep running.
     */
    public void cancelAnimations() {
        if (hideScaleAnimation != null) hideScaleAnimation.cancel();
        if (fadeAnimation != null) fadeAnimation.cancel();
        if (hideTranslateAnimation != null) hideTranslateAnimation.cancel();
        if (hideAlphaAnimation != null) hideAlphaAnimation.cancel();
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Any animation using this listener hides the controls when it ends, whichever animation it
     * was.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        overlay.hideControls(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
