/*
 * Animator update listener that drives one of two CustomRingProgressBar angles, chosen by mode,
 * and redraws the bar after each frame.
 */
package app.views;

import android.animation.ValueAnimator;

import com.prisario.music.view.CustomRingProgressBar;

public final class RingProgressAnimListener implements ValueAnimator.AnimatorUpdateListener {
	public final int mode;
	public final CustomRingProgressBar progressBar;

	public RingProgressAnimListener(CustomRingProgressBar progressBar, int mode) {
		this.mode = mode;
		this.progressBar = progressBar;
	}

	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		switch (this.mode) {
			case 0:
				CustomRingProgressBar progressBar1 = this.progressBar;
				// The animated value must be a Float. Any other type fails the cast.
				progressBar1.rotateAngle = (float) valueAnimator.getAnimatedValue();
				progressBar1.invalidate();
				break;
			default:
				CustomRingProgressBar progressBar2 = this.progressBar;
				// Any mode other than 0 sets sweep to 360 minus the value, so animating 0→360
				// empties the ring. For example, a value of 90 gives a sweep of 270.
				progressBar2.sweepAngle = 360.0f - (float) valueAnimator.getAnimatedValue();
				progressBar2.invalidate();
				break;
		}
	}
}
