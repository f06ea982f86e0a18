/*
 * Turns touches around the view's centre into a progress from 0 to max and draws that progress as
 * a ring. onTouchEvent maps the touch angle to a value and hands it to setProgressInternal, which
 * clamps it, stores it, redraws and tells the listener. setProgress uses the same path with
 * fromUser false. onDraw reads progress, max and the enabled state to draw both arcs and the
 * turned indicator, and drawableStateChanged keeps the indicator's state matched to the view.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.views.SeekBarChangeListener;

/**
 * A round knob of the equalizer screen: a ring whose arc shows the progress over a 270 degree
 * sweep, and an indicator drawable turned to the progress. Dragging around the centre turns it.
 */
public class RotateStepBar extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so 135 degrees is lower left and the 270
     * degree sweep ends at 45 degrees, lower right, leaving a 90 degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Has no setter, so progress always stays in 0..100.
     */
    private int max = 100;
    private int progress;
    private int circleBackgroundColor = 0x33FFFFFF;
    private int circleProgressColor = Color.WHITE;
    private int circleProgressColorDisabled = 0xFFC2C2C2;
    private Drawable indicatorDrawable;
    private SeekBarChangeListener listener;

    public RotateStepBar(Context context) {
        this(context, null);
    }

    public RotateStepBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    private void setProgressInternal(int progress, boolean fromUser) {
        // Clamping comes first, so an out of range value lands on 0 or max. The listener fires
        // only when the stored value really changes, so setting the same value twice gives one
        // callback.
        int value = Math.max(0, Math.min(max, progress));
        if (value != this.progress) {
            this.progress = value;
            invalidate();
            if (listener != null) {
                listener.onRotateChanged(this, value, fromUser);
            }
        }
    }

    public void setOnRotateChangedListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setCircleBackgroundColor(int color) {
        circleBackgroundColor = color;
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        circleProgressColor = color;
        invalidate();
    }

    /** The arc colour while the knob is disabled. */
    public void setCircleProgressColorEnable(int color) {
        circleProgressColorDisabled = color;
        invalidate();
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable;
        if (drawable != null) {
            // Brings a new drawable into the view's current state at once, since
            // drawableStateChanged only runs on a later change of state.
            drawable.setState(getDrawableState());
        }
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (indicatorDrawable != null && indicatorDrawable.isStateful()) {
            indicatorDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke straddles the arc's path, so insetting the square by the full stroke width
        // keeps the whole ring inside the view.
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        arcBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        paint.setColor(circleBackgroundColor);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, paint);
        // Example with max 100: progress 50 gives a 135 degree arc that ends straight up.
        float sweep = max == 0 ? 0f : SWEEP_ANGLE * progress / max;
        paint.setColor(isEnabled() ? circleProgressColor : circleProgressColorDisabled);
        canvas.drawArc(arcBounds, START_ANGLE, sweep, false, paint);
        if (indicatorDrawable != null) {
            int inner = (int) (size * 0.72f);
            int l = (getWidth() - inner) / 2;
            int t = (getHeight() - inner) / 2;
            indicatorDrawable.setBounds(l, t, l + inner, t + inner);
            canvas.save();
            // The indicator points up at the middle of the sweep (progress max / 2).
            canvas.rotate(sweep - SWEEP_ANGLE / 2f, getWidth() / 2f, getHeight() / 2f);
            indicatorDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false while disabled leaves the touch to the parent and the views behind.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Screen y grows downwards, so atan2 gives angles clockwise from three o'clock,
                // the same frame drawArc uses.
                double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
                        event.getX() - getWidth() / 2f));
                // Angle from the start of the sweep, clockwise, in 0..360.
                double fromStart = (angle - START_ANGLE + 720) % 360;
                // Example: a touch straight above the centre gives -90, so fromStart is (-90 - 135
                // + 720) % 360 = 135 and progress is round(135 / 270 * 100) = 50. Touches in the
                // bottom gap give more than 270 and are ignored.
                if (fromStart <= SWEEP_ANGLE) {
                    setProgressInternal((int) Math.round(fromStart / SWEEP_ANGLE * max), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                setPressed(false);
                return true;
            default:
                return true;
        }
    }
}
