/*
 * Draws a round progress ring centred in the view. setState and setProgress store their value and
 * call invalidate, and onDraw paints a faint full circle with a solid white arc over it, swept
 * clockwise from the top.
 */
package com.prisario.music.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.image.ThemeItem;

/**
 * Download state of one theme picture (themeItem): state 0 not downloaded, 2 downloading (a ring
 * filled to the progress, 0..1), 3 downloaded. The ring is drawn only while downloading.
 */
public class DownloadProgressView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public ThemeItem themeItem;
    public int state;
    public float progress;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 4dp, so 8 px at density 2.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamps to 0..1, so 1.3 draws a full ring and -0.2 draws no arc.
        this.progress = Math.max(0f, Math.min(progress, 1f));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state != 2) {
            return;
        }
        // Uses a square of the shorter side, centred, inset by half the stroke so the stroke stays
        // inside. For a 100x60 view with an 8 px stroke: size 60, left 20, top 0, rect (24, 4, 76,
        // 56).
        float size = Math.min(getWidth(), getHeight());
        float inset = paint.getStrokeWidth() / 2f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        rect.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // The track is white at alpha 0x4D, about 30%.
        paint.setColor(0x4DFFFFFF);
        canvas.drawArc(rect, -90f, 360f, false, paint);
        paint.setColor(0xFFFFFFFF);
        // The sweep is 360 times progress, so 0.25 sweeps 90° from the top round to the right.
        canvas.drawArc(rect, -90f, 360f * progress, false, paint);
    }
}
