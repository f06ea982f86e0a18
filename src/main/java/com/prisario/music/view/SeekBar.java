/*
 * Keeps an integer progress in 0..max and shows it two ways: as the level of the progress drawable
 * and as the thumb's x position. Every progress change goes through setProgressInternal, which
 * clamps, updates the level, redraws and calls the listener; setMax clamps progress but does not
 * call the listener. trackTouch turns touches into values between trackLeft and trackRight, the
 * same bounds onDraw uses, so the thumb stays under the finger. The dragging flag, set from down
 * to up, enlarges the thumb.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.skin.ThemeManager;
import app.views.SeekBarListener;

/**
 * Horizontal seek bar of the player, lyric and drive screens. The track is the progress drawable
 * (its level follows the progress, so clip layers fill up), the thumb a round knob with an optional
 * inner overlay colour. Dragging reports changes to the SeekBarListener.
 */
public class SeekBar extends View {
    /**
     * The full level range of a Drawable, so a clip drawable shows fully at progress max.
     */
    public static final int LEVEL_MAX = 10000;
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Drawable progressDrawable;
    public ColorStateList thumbColor;
    public int thumbOverlayColor;
    public boolean hasThumbOverlay;
    public SeekBarListener listener;
    public int max = 100;
    public int progress;
    public float thumbRadius;
    public boolean dragging;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 7.0F * density;
        trackPaint.setStrokeWidth(3.0F * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        // The thumb starts in the current theme's accent colour.
        thumbColor = ColorStateList.valueOf(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // A max of at least 1 keeps the divisions by max in updateLevel, onDraw and trackTouch
        // away from zero.
        this.max = Math.max(1, max);
        if (progress > this.max) {
            progress = this.max;
        }
        updateLevel();
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    public final void setProgressInternal(int value, boolean fromUser) {
        value = Math.max(0, Math.min(max, value));
        if (value != progress) {
            progress = value;
            updateLevel();
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, value, fromUser);
            }
        }
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setProgressDrawable(Drawable drawable) {
        this.progressDrawable = drawable;
        updateLevel();
        invalidate();
    }

    public void setThumbColor(int color) {
        setThumbColor(ColorStateList.valueOf(color));
    }

    public void setThumbColor(ColorStateList color) {
        this.thumbColor = color;
        invalidate();
    }

    /** Colour of the smaller circle drawn inside the thumb, as used by the colour pickers. */
    public void setThumbOverlayColor(int color) {
        this.thumbOverlayColor = color;
        this.hasThumbOverlay = true;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    public final void updateLevel() {
        if (progressDrawable != null) {
            // The long product avoids int overflow of 10000 times progress. With max 100, progress
            // 25 gives level 2500.
            progressDrawable.setLevel((int) ((long) LEVEL_MAX * progress / max));
        }
    }

    public final float trackLeft() {
        // Insetting by the thumb radius keeps the thumb circle inside the padding at both ends.
        return getPaddingLeft() + thumbRadius;
    }

    public final float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0F;
        float left = trackLeft();
        float right = trackRight();
        float thumbX = left + (right - left) * progress / max;
        if (progressDrawable != null) {
            // The half height comes from the drawable's intrinsic height, or else from half the 3
            // dp stroke, and is at least 1 px. At density 2 with no intrinsic height, the band
            // spans centerY plus or minus 3.
            int half = Math.max(1, progressDrawable.getIntrinsicHeight() > 0
                    ? progressDrawable.getIntrinsicHeight() / 2 : (int) (trackPaint.getStrokeWidth() / 2));
            progressDrawable.setBounds((int) left, (int) (centerY - half), (int) right, (int) (centerY + half));
            progressDrawable.draw(canvas);
        } else {
            trackPaint.setColor(0x4DFFFFFF);
            canvas.drawLine(left, centerY, right, centerY, trackPaint);
            trackPaint.setColor(thumbColor.getDefaultColor());
            canvas.drawLine(left, centerY, thumbX, centerY, trackPaint);
        }
        // Only the enabled or empty state is looked up, so the pressed state does not change the
        // thumb colour.
        int[] state = isEnabled() ? ENABLED_STATE_SET : EMPTY_STATE_SET;
        thumbPaint.setColor(thumbColor.getColorForState(state, thumbColor.getDefaultColor()));
        canvas.drawCircle(thumbX, centerY, dragging ? thumbRadius * 1.3F : thumbRadius, thumbPaint);
        if (hasThumbOverlay) {
            overlayPaint.setColor(thumbOverlayColor);
            canvas.drawCircle(thumbX, centerY, thumbRadius * 0.6F, overlayPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                setPressed(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    // The listener hears the start before the first progress change of this touch.
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last touch position is applied on cancel too, and then the thumb shrinks
                // back.
                trackTouch(event.getX());
                dragging = false;
                setPressed(false);
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch();
                }
                return true;
            default:
                return true;
        }
    }

    public final void trackTouch(float x) {
        float left = trackLeft();
        float right = trackRight();
        // If the view is too narrow for a track, fraction is 0 and progress goes to 0. Example:
        // with the track from 14 to 214, x = 64 gives 0.25 and so progress 25 of 100; touches past
        // either end clamp to 0 or max.
        float fraction = right > left ? (x - left) / (right - left) : 0.0F;
        setProgressInternal(Math.round(Math.max(0.0F, Math.min(1.0F, fraction)) * max), true);
    }
}
