/*
 * Draws an indeterminate ring spinner: a single stroked arc inside a square view, drawn sweepAngle
 * degrees clockwise from 12 o'clock on a canvas rotated by rotateAngle. Two infinite linear
 * animators, one running 0 to 360 and one swinging between 30 and 320, play together in an
 * AnimatorSet, each with a RingProgressAnimListener update listener built from this view and index
 * 0 or 1. The set starts on attach or when made visible. It is cancelled on detach or when hidden,
 * and hiding also strips the update listeners, which are added back on the next VISIBLE.
 */
package com.prisario.music.view;

import app.views.RingProgressAnimListener;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import attrs.AttributeIds;

public class CustomRingProgressBar extends View {
    public static final int DEFAULT_OFFSET = 0;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    public float strokeWidth;
    public int progressColor;
    /**
     * Canvas rotation in degrees used by onDraw; starts at 0.
     */
    public float rotateAngle = 0.0f;
    /**
     * Arc length in degrees drawn by onDraw; starts at 330.
     */
    public float sweepAngle;

    public ValueAnimator rotateAnimator;
    public ValueAnimator gapAnimator;
    public AnimatorSet animatorSet;

    public CustomRingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_OFFSET);
    }

    public CustomRingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width comes from styleable index 2 in pixels, defaulting to 8, and color from
        // index 1 with a fixed default.
        TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.CustomRingProgressBar);
        strokeWidth = a.getDimension(2, 8.0f);
        progressColor = a.getColor(1, 0xff0000ff);
        sweepAngle = 330f;
        a.recycle();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        initAnimators();
    }

    public final void initAnimators() {
        // Builds the animators only once; setVisibility calls this on every VISIBLE and relies on
        // the guard.
        if (rotateAnimator != null) {
            return;
        }
        // Both animators start with the same 600 ms duration; the setters below change them
        // separately.
        long durationMillis = 600;

        rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotateAnimator.setDuration(durationMillis);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.addUpdateListener(new RingProgressAnimListener(this, 0));

        // With REVERSE mode the value goes 30 to 320 and then back to 30, each leg taking 600 ms.
        gapAnimator = ValueAnimator.ofFloat(30f, 320f);
        gapAnimator.setDuration(durationMillis);
        gapAnimator.setInterpolator(new LinearInterpolator());
        gapAnimator.setRepeatCount(ValueAnimator.INFINITE);
        gapAnimator.setRepeatMode(ValueAnimator.REVERSE);
        gapAnimator.addUpdateListener(new RingProgressAnimListener(this, 1));

        animatorSet = new AnimatorSet();
        // Starting or cancelling the set acts on both animators at once.
        animatorSet.playTogether(rotateAnimator, gapAnimator);
    }

    public int getProgressColor() {
        return progressColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animatorSet != null && !animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rotates around the view centre so the arc spins in place; -90 puts the arc's start at 12
        // o'clock.
        canvas.rotate(rotateAngle, getWidth() / 2f, getHeight() / 2f);
        canvas.drawArc(arcRect, -90f, sweepAngle, false, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mw = MeasureSpec.getSize(widthMeasureSpec);
        int mh = MeasureSpec.getSize(heightMeasureSpec);
        int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        int paddingVertical = getPaddingTop() + getPaddingBottom();
        // Ignores the measure modes and forces a square. Example: mw 200, mh 300, padding 10 per
        // side gives min(180, 280) + max(20, 20) = 200, so 200x200.
        int actualWidth = Math.min(mw - paddingHorizontal, mh - paddingVertical) + Math.max(paddingHorizontal, paddingVertical);
        setMeasuredDimension(actualWidth, actualWidth);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is centred on the arc, so the rect is inset by half of it to keep the ring
        // inside the padding; width 100, no padding and stroke 8 give a rect from 4 to 96.
        float halfStroke = strokeWidth / 2.0f;
        float left = getPaddingLeft() + halfStroke;
        float top = getPaddingTop() + halfStroke;
        float right = w - getPaddingRight() - halfStroke;
        float bottom = h - getPaddingBottom() - halfStroke;
        arcRect.set(left, top, right, bottom);
    }

    public void setRotateAnimationDuration(long durationMillis) {
        rotateAnimator.setDuration(durationMillis);
    }

    public void setGapAnimationDuration(long durationMillis) {
        gapAnimator.setDuration(durationMillis);
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        paint.setColor(progressColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        // onSizeChanged is called directly because the size has not changed and would not fire on
        // its own to refit the rect to the new stroke.
        onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            initAnimators();
            // Listeners are cleared before being added so repeated VISIBLE calls do not stack
            // duplicates, and re-added because hiding removed them.
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.addUpdateListener(new RingProgressAnimListener(this, 0));
            gapAnimator.removeAllUpdateListeners();
            gapAnimator.addUpdateListener(new RingProgressAnimListener(this, 1));
            if (animatorSet != null && !animatorSet.isRunning()) {
                animatorSet.start();
            }
        } else {
            // While hidden, the animators are stopped and lose their listeners, so nothing updates
            // this view.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
            }
            if (rotateAnimator != null) {
                rotateAnimator.removeAllUpdateListeners();
            }
            if (gapAnimator != null) {
                gapAnimator.removeAllUpdateListeners();
            }
        }
    }
}
