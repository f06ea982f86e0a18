package com.prisario.appwall.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.activity.DispatchRunnable;

/**
 * Loading indicator of the app wall dialog: a dot whose alpha pulses between about 50 and 200;
 * DispatchRunnable kind 20 steps the alpha every 30 ms while the view is attached.
 */
public class AppWallProgressView extends View {
    public int alphaValue = 200;
    public boolean fadingOut = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DispatchRunnable pulseTask = new DispatchRunnable(this, 20);

    public AppWallProgressView(Context context) {
        this(context, null);
    }

    public AppWallProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAlpha(alphaValue);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(pulseTask);
        post(pulseTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(pulseTask);
        super.onDetachedFromWindow();
    }
}
