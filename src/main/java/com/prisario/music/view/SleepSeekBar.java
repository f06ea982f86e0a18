/*
 * Sets the range to 120 once. When showProgressText is on, it draws the current progress after the
 * parent has drawn, centred over the parent's thumbBounds, in the textColor read at construction.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.util4.DensityUtils;

/**
 * Minute picker of the custom sleep timer: a seek bar from 0 to 120 minutes that, when asked to,
 * writes the chosen minutes over the thumb.
 */
public class SleepSeekBar extends SeekBar2 {
    public boolean showProgressText;
    public final Paint minutesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SleepSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(120);
        minutesPaint.setTextAlign(Paint.Align.CENTER);
        minutesPaint.setColor(textColor);
        minutesPaint.setTextSize(DensityUtils.sp2px(context, 14));
        minutesPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setShowProgressText(boolean show) {
        showProgressText = show;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showProgressText) {
            // Before the thumb has bounds, the text is centred on the view.
            float x = thumbBounds.isEmpty() ? getWidth() / 2f : thumbBounds.centerX();
            // The baseline sits 4 px above the thumb but no higher than one text size from the
            // top, so the digits are not cut off.
            float y = Math.max(minutesPaint.getTextSize(), thumbBounds.top - 4);
            canvas.drawText(String.valueOf(getProgress()), x, y, minutesPaint);
        }
    }
}
