/*
 * Draws a circular progress ring: a full track circle in one colour, with an arc on top whose
 * sweep is progress divided by max, starting at twelve o'clock and running clockwise. Sizes and
 * colours come from XML attributes in the constructor or from setters, and each setter stores its
 * value and schedules a redraw. onDraw reads the fields and the single shared Paint on every pass.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.res.AttributeIds;

public class CircleProgressView extends View {
    public final Paint paint = new Paint(1);
    public int progress;
    public int max = 100;
    public int progressWidth = 4;
    public int progressColor = 0xFFFE801F;
    public int backgroundColor = 0x80FE801F;
    public final RectF rect = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(progressWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (attrs != null) {
            // Attributes are read by their position in the CIRCLE_PROGRESS_VIEW array, so these
            // indices must follow that array's order; any attribute not given keeps its field
            // default.
            TypedArray a = getResources().obtainAttributes(attrs, AttributeIds.CIRCLE_PROGRESS_VIEW);
            progress = a.getInt(2, progress);
            max = a.getInt(1, max);
            progressWidth = a.getDimensionPixelSize(4, progressWidth);
            backgroundColor = a.getColor(0, backgroundColor);
            progressColor = a.getColor(3, progressColor);
            a.recycle();
        }
        setProgressWidth(progressWidth);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getWidth() - getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getHeight() - getPaddingBottom();
        int w = paddingRight - paddingLeft;
        int h = paddingBottom - paddingTop;

        // Centre a square in the padded area, sized by its shorter side
        if (w < h) {
            rect.set(paddingLeft, paddingTop + (h - w) / 2f, paddingRight, paddingTop + (h + w) / 2f);
        } else {
            // For example, a 200 by 100 area with no padding has w >= h, so the square spans x 50
            // to 150 and y 0 to 100.
            rect.set(paddingLeft + (w - h) / 2f, paddingTop, paddingLeft + (w + h) / 2f, paddingBottom);
        }

        // Half of a stroke lies outside its path, so the square shrinks by half the stroke width
        // to keep the ring inside it; with width 4, x 50 to 150 becomes 52 to 148.
        float border = paint.getStrokeWidth() / 2f;
        rect.inset(border, border);
        paint.setColor(backgroundColor);
        canvas.drawArc(rect, -90f, 360f, false, paint);
        paint.setColor(progressColor);
        // A max of zero or less draws no progress instead of dividing by zero, and the clamp keeps
        // the sweep between nothing and a full circle; progress 25 of 100 sweeps 90 degrees.
        float percent = max > 0 ? progress / (float) max : 0f;
        percent = Math.max(0, Math.min(percent, 1f));
        canvas.drawArc(rect, -90f, 360f * percent, false, paint);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        postInvalidate();
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        postInvalidate();
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        paint.setStrokeWidth(progressWidth);
        postInvalidate();
    }
}
