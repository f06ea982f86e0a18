/*
 * Draws a horizontal time seek bar: a track between two time labels, a filled part up to the
 * thumb, and a circular thumb at curX. curX is the one piece of position state. Touch sets it
 * directly, setProgress and updateProgress compute it from a time, and calculateProgress turns it
 * back into a time as (curX - padding) / length * totalTime. setProgress and updateProgress move
 * nothing until setTime has given a nonzero total. The listener hears onStartTrackingTouch on a
 * press near the track, onProgress on each move inside it, and onStopTrackingTouch on release.
 */
package com.prisario.ffmpegtrimlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.util.BigDecimalUtils;

import resattrs.AttributeIds;

import app.util2.LogUtil;
import app.util4.DensityUtils;

public class VTCustomSeekbar extends View {

    /**
     * Time shown in the right label; setTime sets it equal to totalTime.
     */
    private long endTime;

    private long totalTime;

    /**
     * Time shown in the left label, set by updateTime and updateProgress.
     */
    private long startTime;

    /**
     * Thumb x in pixels; touch keeps it between padding and width - padding.
     */
    private int curX;

    private int curY;

    /**
     * Track length in pixels, w - 2 * padding, set in onSizeChanged.
     */
    private int length;

    // Horizontal inset of the track, leaving room for the time labels
    private int padding;

    private int width;

    private int height;

    private int indicateColor;

    private int baseColor;

    private int pathColor;

    private int indicateRadius;

    /**
     * Gap between a time label and the track end.
     */
    private int linePadding;

    /**
     * Gap between a view edge and the nearest time label.
     */
    private int textPadding;

    private int textWidth;

    private Paint textPaint;
    private float textSize;

    private Paint pathPaint;

    private Paint indicatePaint;

    private onProgressListener mOnProgressListener;

    /**
     * x of a press that began inside the track; 0 means no drag is in progress.
     */
    private int downX = 0;

    public VTCustomSeekbar(Context context) {
        this(context, null);
    }

    public VTCustomSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTCustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private long calculateProgress() {
        // Divides the thumb's distance along the track by the track length and scales the result
        // by totalTime: with padding 100, length 400 and curX 300, a totalTime of 60000 gives 0.5
        // * 60000 = 30000.
        long progress = (long) (BigDecimalUtils.divide_long(curX - padding, length) * totalTime);
        LogUtil.info("calculateProgress", "curX==" + curX + ", padding==" + padding + ", length==" + length + ", totalTime==" + totalTime);
        return progress;
    }

    private String calculateTime(long time) {
        // Milliseconds are truncated to whole seconds and printed as mm:ss, so 125000 becomes 125
        // s and then 02:05; a value of 100 minutes or more prints more than two minute digits.
        time /= 1000;
        StringBuilder builder = new StringBuilder();
        int minute = (int) time / 60;
        int second = (int) time % 60;
        if (minute < 10) {
            builder.append("0" + minute);
        } else {
            builder.append(minute + "");
        }
        builder.append(":");
        if (second < 10) {
            builder.append("0" + second);
        } else {
            builder.append(second + "");
        }
        return builder.toString();
    }

    private boolean checkBound(int x, int y) {
        // A hit must lie strictly inside the track horizontally and within ten thumb radii above
        // or below the centre line.
        return x > padding && x < width - padding && y > (height / 2 - indicateRadius * 10) && y < (height / 2 + indicateRadius * 10);
    }

    private void init(Context context, AttributeSet attrs) {
        // Both values are provisional: indicateRadius is read again from the attributes, and
        // padding is recomputed at the end of init.
        padding = indicateRadius = DensityUtils.dpToPx(context, 12);

        baseColor = getResources().getColor(R.color.vt_white_alpha_50);

        textPadding = DensityUtils.dpToPx(context, 6);

        linePadding = DensityUtils.dpToPx(context, 8);

        // Attributes are read by position in SEEKBAR_STYLEABLE: 0 is the track fill colour, 1 the
        // thumb colour, 2 the thumb radius (default 4 sp) and 3 the text size (default 10 sp).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttributeIds.SEEKBAR_STYLEABLE);
        pathColor = typedArray.getColor(0, getResources().getColor(R.color.vt_theme_color));
        indicateColor = typedArray.getColor(1, getResources().getColor(R.color.vt_white));
        indicateRadius = (int) typedArray.getDimension(2, DensityUtils.spToPx(context, 4));
        textSize = typedArray.getDimension(3, DensityUtils.spToPx(context, 10));
        typedArray.recycle();

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2));

        indicatePaint = new Paint();
        indicatePaint.setAntiAlias(true);
        indicatePaint.setColor(indicateColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(4);
        String hint = "00:00";
        textWidth = (int) textPaint.measureText(hint);
        // The track starts after the margin, a label as wide as 00:00, the label gap and one thumb
        // radius, so the thumb fits entirely between the labels.
        padding = textWidth + indicateRadius + textPadding + linePadding;
    }

    public int getProgress() {
        return (int) (calculateProgress());
    }

    public long getTotalTime() {
        return totalTime;
    }

    @Override
    public void onDraw(Canvas canvas) {
        pathPaint.setColor(baseColor);
        // The base colour spans the whole track, and the fill colour is then drawn over it from
        // the start up to the thumb.
        canvas.drawLine(padding, height / 2f, width - padding, height / 2f, pathPaint);

        pathPaint.setColor(pathColor);
        canvas.drawLine(padding, height / 2f, curX, height / 2f, pathPaint);

        canvas.drawCircle(curX, curY, indicateRadius, indicatePaint);

        String timeText = calculateTime(startTime);
        Rect rect = new Rect();
        textPaint.getTextBounds(timeText, 0, timeText.length(), rect);
        // Vertical offset that centers the text on the track
        float offset = (rect.top + (rect.bottom)) / 2.0f;

        canvas.drawText(timeText, textPadding, height / 2f - offset, textPaint);

        timeText = calculateTime(endTime);
        float w = textPaint.measureText(timeText);
        // Right-aligns the end label so it sits textPadding from the right edge.
        canvas.drawText(timeText, width - textPadding - w, height / 2f - offset, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size change puts the thumb back at the start of the track and recomputes the track
        // length.
        curX = padding;
        curY = h / 2;

        length = w - curX * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Inside the track, the thumb follows the finger for every action type before the switch
        // below runs.
        if (x >= padding && x <= width - padding) {
            curX = x;
        } else {
            // Released outside the track after a drag: clamp to the nearest end
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The thumb is clamped only when the release ends a drag whose press began inside
                // the track; other events outside the track are consumed without a redraw.
                if (downX > padding && downX < width - padding && downX != 0) {
                    x = x < padding ? padding : x;
                    curX = x > width - padding ? width - padding : x;
                    if (mOnProgressListener != null) {
                        mOnProgressListener.onStopTrackingTouch(calculateProgress());
                    }
                    downX = 0;
                    invalidate();
                }
            }
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // curX has already moved above; a press outside checkBound only skips the start
                // callback and the redraw.
                if (checkBound(x, y)) {
                    downX = x;
                    if (mOnProgressListener != null) {
                        mOnProgressListener.onStartTrackingTouch();
                    }
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Fires on every move inside the track, whether or not the press passed
                // checkBound.
                if (mOnProgressListener != null) {
                    mOnProgressListener.onProgress(calculateProgress());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mOnProgressListener != null) {
                    mOnProgressListener.onStopTrackingTouch(calculateProgress());
                }
                downX = 0;
                break;
        }

        invalidate();
        return true;
    }

    public void setIndicateColor(int color) {
        indicateColor = color;
        indicatePaint.setColor(color);
        invalidate();
    }

    public void setOnProgressListener(onProgressListener listener) {
        mOnProgressListener = listener;
    }

    public void setProgress(int progress) {
        if (totalTime == 0) {
            return;
        }
        // The thumb reaches the end of the track when progress / 100 equals totalTime; for
        // example, 6000 with a totalTime of 60 gives length + padding, and the labels stay as they
        // are.
        curX = (int) (((progress / 100.0) / totalTime) * length + padding);
        invalidate();
    }

    /**
     * Resets the left label to 0 and sets both the right label and the scale to time; curX does
     * not move.
     */
    public void setTime(long time) {
        startTime = 0;
        endTime = time;
        totalTime = time;
        invalidate();
    }

    public void updateProgress(long progress) {
        if (totalTime == 0) {
            return;
        }
        // For example, a progress of 15000 out of a totalTime of 60000 puts the thumb a quarter of
        // the way along the track, and the left label is updated to match.
        curX = padding + (int) (BigDecimalUtils.divide_5(progress, totalTime) * length);
        updateTime(progress);
        invalidate();
    }

    public void updateTime(long newTime) {
        startTime = newTime;
        invalidate();
    }

    /**
     * Times reported here come from calculateProgress, so they use the same unit as totalTime.
     */
    public interface onProgressListener {

        void onProgress(long time);

        void onStartTrackingTouch();

        void onStopTrackingTouch(long time);
    }

}
