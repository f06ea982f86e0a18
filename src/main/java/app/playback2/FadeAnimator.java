/*
 * Fades a target of type x_2 in and out with ValueAnimators, passing animated values to target.i,
 * calling target.h when a fade-in starts and target.g when a fade-out ends. Each public action
 * first cancels both animators. When called off the main thread it reposts itself through
 * MultiTargetHandler.post2 as an ActionRunnable or MediaTask. The active and shown flags decide
 * whether a change is animated or applied at once.
 */
package app.playback2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.library.MediaTask;
import app.schedule.AppHelper;
import app.util2.MultiTargetHandler;

public final class FadeAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    public final androidx.appcompat.widget.x_2 target;
    public ValueAnimator fadeOutAnimator;
    public ValueAnimator fadeInAnimator;
    /**
     * Last value passed to target.i; reset to -1 at animation start so the first frame is always
     * applied.
     */
    public float lastValue;
    public volatile boolean active;
    public volatile boolean shown;

    public FadeAnimator(androidx.appcompat.widget.x_2 base) {
        target = base;
    }

    /**
     * Listeners are removed before cancel because cancel reports onAnimationEnd, which would
     * otherwise call g() for a cancelled fade-out.
     */
    public final void cancelAnimators() {
        ValueAnimator fadeIn = fadeInAnimator;
        if (fadeIn != null) {
            fadeIn.removeAllUpdateListeners();
            fadeInAnimator.removeAllListeners();
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }
        ValueAnimator fadeOut = fadeOutAnimator;
        if (fadeOut != null) {
            fadeOut.removeAllUpdateListeners();
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
    }

    public final void hideImmediately() {
        if (AppHelper.isMainThread()) {
            cancelAnimators();
            if (target != null) {
                target.g();
            }
        } else {
            MultiTargetHandler.getInstance().post2(new ActionRunnable(this, 2));
        }
    }

    public final void fadeOut() {
        if (AppHelper.isMainThread()) {
            cancelAnimators();
            // A fade-out animates over 1000 ms only when shown is set; otherwise g() is called at
            // once.
            if (shown) {
                fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                fadeOutAnimator.setDuration(1000);
                fadeOutAnimator.setInterpolator(new LinearInterpolator());
                fadeOutAnimator.addUpdateListener(this);
                fadeOutAnimator.addListener(this);
                fadeOutAnimator.start();
            } else if (target != null) {
                target.g();
            }
        } else {
            MultiTargetHandler.getInstance().post2(new ActionRunnable(this, 0));
        }
    }

    public final void animateVisibility(boolean show) {
        if (AppHelper.isMainThread()) {
            cancelAnimators();
            // Showing animates only when active is false, and hiding only when shown is true; in
            // any other case h() and i(1.0f) are applied directly, for a hide request as well.
            if (show && !active || !show && shown) {
                ValueAnimator anim = show ? ValueAnimator.ofFloat(0.0f, 1.0f) : ValueAnimator.ofFloat(1.0f, 0.0f);
                if (show) {
                    fadeInAnimator = anim;
                } else {
                    fadeOutAnimator = anim;
                }
                // Fade-in takes 3000 ms and fade-out 1000 ms, both with an accelerating curve.
                anim.setDuration(show ? 3000 : 1000);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.addUpdateListener(this);
                anim.addListener(this);
                anim.start();
            } else if (target != null) {
                target.h();
                target.i(1.0f);
            }
        } else {
            MultiTargetHandler.getInstance().post2(new MediaTask(2, this, show));
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        // Throttles updates: a value is applied only at an endpoint or when it differs from the
        // last applied value by more than 0.05. Example: after 1.0, a frame of 0.97 is skipped and
        // 0.94 is applied.
        if (value == 0.0f || value == 1.0f || Math.abs(lastValue - value) > 0.05f) {
            lastValue = value;
            if (target != null) {
                target.i(value);
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        lastValue = -1.0f;
        // Only the fade-in calls i(0.0f) and then h() before its first frame, and only the
        // fade-out calls g() when it ends.
        if (target != null && animator == fadeInAnimator) {
            target.i(0.0f);
            target.h();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (target != null && animator == fadeOutAnimator) {
            target.g();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }
}
