/*
 * When the animation ends, removes the animated image from the CaptureZoomOverlay's container,
 * which must be a FrameLayout. It then posts a DispatchRunnable of kind 3 for that overlay under
 * the key detachFromWindow, to run one second later.
 */
package app.video.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.hidemedia.DispatchRunnable;
import app.schedule.DelayedTaskHandler;

public final class DetachAnimatorListener extends AnimatorListenerAdapter {
    public final CaptureZoomOverlay owner;
    public final ImageView view;

    public DetachAnimatorListener(CaptureZoomOverlay captureZoomOverlay, ImageView imageView) {
        this.view = imageView;
        this.owner = captureZoomOverlay;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        CaptureZoomOverlay zoomOverlay = this.owner;
        ((FrameLayout) zoomOverlay.container).removeView(this.view);
        DelayedTaskHandler.postKeyed("detachFromWindow", new DispatchRunnable(zoomOverlay, 3), 1000L);
        super.onAnimationEnd(animator);
    }
}
