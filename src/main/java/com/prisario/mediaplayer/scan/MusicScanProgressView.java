/*
 * The animator turns angle from 0 to 360 every 1.5 s, without end, and redraws on each step.
 * onDraw paints a faint ring and a quarter arc that starts at angle. The start, stop and reset
 * calls set the scanning flag and drive the animator. Detaching cancels the animator so it stops
 * calling invalidate.
 */
package com.prisario.mediaplayer.scan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The round picture of the scan screen: a ring, with an arc sweeping round it while a scan runs.
 */
public class MusicScanProgressView extends View {
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 360.0F);
    public float angle;
    public boolean scanning;
    /** Set while the frame-by-frame spin (DeferredTask kind 13) runs; stopping ends it at 270°. */
    public boolean animating;
    public boolean stopping;

    public MusicScanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp stroke, for example 8 px at density 2.
        float stroke = getResources().getDisplayMetrics().density * 4.0F;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFFFFFF);
        animator.setDuration(1500L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (Float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void setColor(int color) {
        arcPaint.setColor(color);
        // Keeps the color's RGB and sets its alpha to 0x33, so the ring is a faint copy of the
        // arc; 0xFF2196F3 gives 0x332196F3.
        ringPaint.setColor((color & 0x00FFFFFF) | 0x33000000);
        invalidate();
    }

    public void startScanning() {
        scanning = true;
        // Starting only when not started keeps repeat calls from restarting the sweep at 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    /** The arc stops where it is and stays drawn. */
    public void stopScanning() {
        scanning = false;
        animator.cancel();
        invalidate();
    }

    /** Back to the idle picture: the ring alone. */
    public void reset() {
        stopScanning();
        // With angle at 0 and scanning false, onDraw skips the arc.
        angle = 0.0F;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the stroke width keeps the stroke inside a centred square. For a 200×100
        // view with an 8 px stroke, size is 100 and bounds run from 58,8 to 142,92.
        float inset = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2.0F + inset;
        float top = (getHeight() - size) / 2.0F + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(bounds, ringPaint);
        if (scanning || angle != 0.0F) {
            // The −90 offset puts angle 0 at twelve o'clock, and the arc spans 90 degrees
            // clockwise from there.
            canvas.drawArc(bounds, angle - 90.0F, 90.0F, false, arcPaint);
        }
    }
}
