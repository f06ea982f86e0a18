package com.airbnb.lottie;

import android.animation.ValueAnimator;

import com.prisario.video.view.PagerIndicator;

/**
 * The program's animator update listener, chosen by kind. Kind 2: the guide's page indicator moves
 * its selected marker with the animator's value (0 to 1) and redraws.
 */
public final class IndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public IndicatorUpdateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 2: {
                PagerIndicator indicator = (PagerIndicator) target;
                indicator.animationProgress = (Float) animation.getAnimatedValue();
                indicator.invalidate();
                return;
            }
            default:
                return;
        }
    }
}
