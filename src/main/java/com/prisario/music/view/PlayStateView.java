package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.dialog.DeferredTask;
import app.skin.ThemeManager;

/**
 * The bouncing bars that mark the playing row of a list. While shown (setVisibility(true)) the
 * bars' tops move by step every 30 ms between the top padding and their bottom.
 */
public class PlayStateView extends View {
    public static final int BAR_COUNT = 3;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Runnable animationTask = new DeferredTask(this, 23);
    public final int barCount = BAR_COUNT;
    /** Four floats per bar, as drawLines takes them: x, moving top y, x, fixed bottom y. */
    public float[] barPoints;
    /** Whether each bar is currently growing (its top moving up). */
    public boolean[] rising;
    public float step;
    public boolean animating;

    public PlayStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Shows the bars and starts them moving, or hides them and stops the animation. */
    public void setVisibility(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
        animating = visible;
        removeCallbacks(animationTask);
        if (visible && isAttachedToWindow()) {
            post(animationTask);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            barPoints = null;
            rising = null;
            return;
        }
        // Bars and gaps share the width equally: three bars leave two gaps.
        float slot = contentWidth / (float) (barCount * 2 - 1);
        paint.setStrokeWidth(slot);
        step = contentHeight / 12.0F;
        barPoints = new float[barCount * 4];
        rising = new boolean[barCount];
        float bottom = getPaddingTop() + contentHeight;
        for (int i = 0; i < barCount; i++) {
            float x = getPaddingLeft() + slot / 2.0F + i * slot * 2.0F;
            barPoints[i * 4] = x;
            // Staggered start heights so the bars do not move in step.
            barPoints[i * 4 + 1] = getPaddingTop() + contentHeight * (i + 1) / (barCount + 1.0F);
            barPoints[i * 4 + 2] = x;
            barPoints[i * 4 + 3] = bottom;
            rising[i] = i % 2 == 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating && getVisibility() == View.VISIBLE) {
            removeCallbacks(animationTask);
            post(animationTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(animationTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barPoints != null) {
            paint.setColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
            canvas.drawLines(barPoints, paint);
        }
    }
}
