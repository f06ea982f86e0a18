/*
 * Spins an image view's content slowly around its centre, one turn per 30 s, but only while
 * rotation is enabled and the view is attached. An ObjectAnimator drives the degrees property
 * through setDegrees, which invalidates. onDraw then rotates the canvas before the image draws.
 * calculateAnimatorRunning reconciles both flags and saves the play time on stop, so a restart
 * resumes at the same angle instead of snapping back to 0.
 */
package com.prisario.music.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

public class JYRotationalImageView extends AppCompatImageView {
    public final ObjectAnimator rotateAnimator;
    public float degrees;
    public long savedPlayTime;
    public boolean attached;
    public boolean rotateEnabled;

    public JYRotationalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The property name resolves to setDegrees at runtime, which is why that setter carries
        // @Keep against shrinking.
        rotateAnimator = ObjectAnimator.ofFloat(this, "degrees", 0.0f, 359.0f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(30000);
    }

    public final void calculateAnimatorRunning() {
        boolean valid = rotateEnabled && attached;
        if (valid) {
            if (rotateAnimator != null && !rotateAnimator.isRunning()) {
                rotateAnimator.start();
                // start() begins at time 0, so the saved position is seeked to afterwards.
                rotateAnimator.setCurrentPlayTime(savedPlayTime);
            }
        } else {
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                // Remembers how far into the cycle the animation was before cancelling it.
                savedPlayTime = rotateAnimator.getCurrentPlayTime();
                rotateAnimator.cancel();
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        calculateAnimatorRunning();
    }

    @Override
    public final void onDetachedFromWindow() {
        // The flag is cleared and the animator stopped before super, while the view is still
        // attached.
        attached = false;
        calculateAnimatorRunning();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2.0f, getHeight() / 2.0f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Keep
    public void setDegrees(float degrees) {
        // Skips invalidation when the angle has not changed.
        if (this.degrees == degrees) {
            return;
        }
        this.degrees = degrees;
        invalidate();
    }

    public void setRotateEnabled(boolean enabled) {
        // Only a real change of the flag re-evaluates whether the animator should run.
        if (this.rotateEnabled != enabled) {
            this.rotateEnabled = enabled;
            calculateAnimatorRunning();
        }
    }

}
