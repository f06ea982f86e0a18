package com.prisario.music.view.clean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.skin.ThemeManager;

/**
 * Ring at the top of the video cleaner screen showing how full the storage is: a faint full
 * circle with an arc in the accent colour over the used fraction (0 to 1), starting at the top.
 */
public class CaldeTorProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float progress;

    public CaldeTorProgressBar(Context context) {
        this(context, null);
    }

    public CaldeTorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the used fraction; values outside 0..1 are clamped.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        arcRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        int accent = ThemeManager.getInstance().getCurrentTheme().getAccentColor();
        paint.setColor((accent & 0x00ffffff) | 0x33000000);
        canvas.drawArc(arcRect, 0, 360, false, paint);
        paint.setColor(accent);
        canvas.drawArc(arcRect, -90, progress * 360, false, paint);
    }
}
