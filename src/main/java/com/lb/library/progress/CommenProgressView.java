/*
 * Spins the progress drawable round the view's centre as a waiting indicator. The animator sweeps
 * an angle from 0 to 360; each update stores it in angle and invalidates, and onDraw rotates the
 * canvas by that angle before drawing the drawable inside the padded area. updateAnimation runs
 * the animator only while the view is attached and shown; attach and visibility changes call it,
 * and detaching always cancels.
 */
package com.lb.library.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Waiting indicator: spins its progress drawable (e.g. a sweep-gradient ring) round its centre
 * while the view is attached and visible.
 */
public class CommenProgressView extends View {

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private Drawable progressDrawable;
    private float angle;

    public CommenProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One full turn every 800 ms at a constant rate, repeating until cancelled.
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * Milliseconds per turn.
     */
    public void setAnimationDuration(int duration) {
        animator.setDuration(duration);
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /**
     * ValueAnimator.RESTART (1) or ValueAnimator.REVERSE (2).
     */
    public void setAnimationRepeatMode(int repeatMode) {
        animator.setRepeatMode(repeatMode);
    }

    public void setProgressDrawable(Drawable drawable) {
        this.progressDrawable = drawable;
        // Before the first layout the width and height are 0, so these bounds are not usable until
        // onSizeChanged sets them again.
        updateDrawableBounds(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDrawableBounds(w, h);
    }

    private void updateDrawableBounds(int w, int h) {
        if (progressDrawable != null) {
            // The drawable fills the padded area; for a 100×100 view with padding 10 the bounds
            // are (10, 10, 90, 90).
            progressDrawable.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressDrawable == null) {
            return;
        }
        // Restoring to the saved count keeps the rotation from reaching anything drawn on this
        // canvas afterwards.
        int save = canvas.save();
        canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
        progressDrawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // If this runs during the View constructor, the field initializer has not yet set
        // animator, so it can still be null here.
        if (animator == null) {
            return;
        }
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown also needs every ancestor to be visible, so a hidden parent stops the spin too.
        boolean shown = isAttachedToWindow() && isShown();
        // Checking isStarted keeps repeated visibility callbacks from restarting the turn at 0.
        if (shown && !animator.isStarted()) {
            animator.start();
        } else if (!shown && animator.isStarted()) {
            animator.cancel();
        }
    }
}
