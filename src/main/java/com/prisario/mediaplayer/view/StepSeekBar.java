/*
 * A stepped seek bar that draws one dot per step over a track and keeps progress at multiples of
 * step. onMeasure sizes the view for wrap-content from the number of steps, onSizeChanged fixes
 * the track and dot rectangles, and onDraw fills the track up to progress and draws the dots,
 * marking the current step with stepThumbDrawable. Touch move and touch up set progress from the
 * finger's x position.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.common.BaseSingleDbQuery;

import styleable.AttributeIds;

import app.util2.LogUtil;

import callback.StepChangedListener;

public class StepSeekBar extends View {

    /**
     * Inset by half a thumb on each side, so the dot centers at both ends fall on the track ends.
     */
    public final Rect trackRect = new Rect();
    /**
     * Its left edge is pinned to the track's left edge by onSizeChanged. onDraw sets its right
     * edge from progress.
     */
    public final Rect progressRect = new Rect();
    /**
     * A thumbSize square. Its top is fixed by onSizeChanged, and onDraw moves its left edge once
     * for each dot.
     */
    public final Rect thumbRect = new Rect();

    public Drawable thumbDrawable; // 指示点
    public Drawable stepThumbDrawable; // 进度位置指示点
    public Drawable progressDrawable; // 进度条
    public int progress;
    public final int maxProgress;
    public final int step;
    public final int thumbSize;
    public final int trackHeight;
    /**
     * Used only for wrap-content measuring. When widthRatio is set, it is recomputed from the
     * available width on each measure.
     */
    public int stepWidth;
    /**
     * -1 means unset and keeps stepWidth from the attribute.
     */
    public final float widthRatio;

    /**
     * Defaults are 100 for max, 5 for step, 48px for the thumb, 6px for the track and 128px per
     * step. The fallbacks passed to getDimensionPixelSize are raw pixels.
     */
    public StepSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getResources().obtainAttributes(attrs, AttributeIds.StepSeekBar);
        // thumb
        thumbDrawable = a.getDrawable(1);
        stepThumbDrawable = a.getDrawable(8);
        // backgroundProgress
        progressDrawable = a.getDrawable(4);
        // progress
        progress = a.getInt(3, 0);
        // maxProgress
        maxProgress = a.getInt(2, 100);
        // step
        step = a.getInt(0, 5);
        // thumb大小
        thumbSize = a.getDimensionPixelSize(9, 48);
        // 轨道厚度
        trackHeight = a.getDimensionPixelSize(5, 6);
        // 每个步进的宽度
        stepWidth = a.getDimensionPixelSize(6, 128);
        // 步进宽度与控件宽度的比例
        widthRatio = a.getFloat(7, -1f);
        a.recycle();
    }

    public void setProgress(int progress) {
        // Rounds to the nearest multiple of step, so with step 5 the value 12 becomes 10 and 13
        // becomes 15. The result is not clamped to 0..maxProgress.
        int roundedValue = Math.round(progress / (float) step) * step;
        if (LogUtil.inCompany) {
        }
        if (roundedValue != this.progress) {
            this.progress = roundedValue;
            postInvalidate();
        }
    }

    public void setProgressDrawable(Drawable progress) {
        this.progressDrawable = progress;
        postInvalidate();
    }

    public void setBackgroundThumbDrawable(Drawable thumb) {
        this.thumbDrawable = thumb;
        postInvalidate();
    }

    public void setStepThumbDrawable(Drawable thumb) {
        this.stepThumbDrawable = thumb;
        postInvalidate();
    }

    public void setOnStepChangedListener(StepChangedListener onStepChangedListener) {
    }

    /**
     * Maps x onto 0..maxProgress along the track, clamps it, then rounds to a step. Example: track
     * left 24, width 600, max 100, step 5 and x 200 give 29.3, which becomes 29 and then 30.
     */
    public final void updateProgressFromX(float eventX) {
        final Rect drawableBounds = trackRect;
        float tempProgress = (eventX - drawableBounds.left) / drawableBounds.width() * maxProgress;
        float newProgress = Math.min(Math.max(0, Math.round(tempProgress)), maxProgress);
        newProgress = Math.round(newProgress / (float) step) * step;
        if (LogUtil.inCompany) {
        }
        if (newProgress != progress) {
            progress = (int) newProgress;
            postInvalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // 绘制bg
        if (progressDrawable != null) {
            if (progressDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
                final Drawable backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
                if (backgroundDrawable != null) {
                    backgroundDrawable.setBounds(trackRect);
                    backgroundDrawable.draw(canvas);
                }
            } else {
                progressDrawable.setBounds(trackRect);
                progressDrawable.draw(canvas);
            }
        }
        // The foreground is skipped when disabled or at 0, so only the background shows then.
        if (isEnabled() && progressDrawable != null && progress > 0) { // 绘制前景
            progressRect.right = progressRect.left + (int) ((float) progress / maxProgress * trackRect.width());
            if (progressDrawable instanceof LayerDrawable) {
                Drawable progressDrawableChild = ((LayerDrawable) progressDrawable).findDrawableByLayerId(android.R.id.progress);
                if (progressDrawableChild != null) {
                    if (progressDrawableChild instanceof ClipDrawable) {
                        progressDrawableChild.setBounds(trackRect);
                        // The level is the filled share of 10000. For example, 150 of a 600 track
                        // gives 2500.
                        progressDrawableChild.setLevel((int) (10000f * progressRect.width()) / trackRect.width());
                    } else {
                        progressDrawableChild.setBounds(progressRect);
                    }
                    progressDrawableChild.draw(canvas);
                }
            } else {
                progressDrawable.setBounds(progressRect);
                progressDrawable.draw(canvas);
            }
        }
        // 绘制表示点
        int childCount = maxProgress / step;
        float dx = trackRect.width() / (float) childCount;
        int currentProgress = progress / step;
        for (int i = 0; i <= childCount; i++) {
            // Dot i has its left edge at the left padding plus i * dx. Its center, that plus
            // thumbSize / 2, falls on the track at that step, because the track starts half a
            // thumb in.
            thumbRect.offsetTo((int) (getPaddingLeft() + i * dx), thumbRect.top);
            // Dots after the current step use thumbDrawable with the empty state set. The current
            // step uses stepThumbDrawable. Earlier dots use thumbDrawable with the
            // selected-enabled state set while the view is enabled. getCurrent draws whichever
            // child the state selects.
            if (currentProgress < i) {
                Drawable drawable = thumbDrawable;
                if (drawable != null) {
                    drawable.setState(isEnabled() && currentProgress >= i ? BaseSingleDbQuery.stateSelectedEnabled : BaseSingleDbQuery.emptyStateSet);
                    drawable.setBounds(thumbRect);
                    drawable.getCurrent().draw(canvas);
                }
            } else if (currentProgress == i) {
                Drawable drawable = stepThumbDrawable;
                if (drawable != null) {
                    drawable.setState(isEnabled() && currentProgress >= i ? BaseSingleDbQuery.stateSelectedEnabled : BaseSingleDbQuery.emptyStateSet);
                    drawable.setBounds(thumbRect);
                    drawable.getCurrent().draw(canvas);
                }
            } else {
                Drawable drawable = thumbDrawable;
                if (drawable != null) {
                    drawable.setState(isEnabled() && currentProgress >= i ? BaseSingleDbQuery.stateSelectedEnabled : BaseSingleDbQuery.emptyStateSet);
                    drawable.setBounds(thumbRect);
                    drawable.getCurrent().draw(canvas);
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Applied first, so the wrap-content width below uses the ratio-based stepWidth.
        if (widthRatio != -1f) {
            stepWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * widthRatio);
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            // Wrap-content width is intervals * stepWidth plus one thumb plus padding, capped at
            // the available size. Example: 20 * 128 + 48 = 2608 is cut to the parent's limit.
            // EXACTLY and UNSPECIFIED specs pass through unchanged.
            int calcWidth = maxProgress / step * stepWidth + thumbSize + getPaddingLeft() + getPaddingRight();
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (LogUtil.inCompany) {
            }
            calcWidth = width > 0 && calcWidth > width ? width : calcWidth;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(calcWidth, MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // Height fits whichever is taller, the thumb or the track, plus padding, and is capped
            // the same way.
            int calcHeight = Math.max(thumbSize, trackHeight) + getPaddingTop() + getPaddingBottom();
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (LogUtil.inCompany) {
            }
            calcHeight = height > 0 && calcHeight > height ? height : calcHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(calcHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 重置thumb rect
        final Rect thumbBounds = thumbRect;
        thumbBounds.set(0, 0, thumbSize, thumbSize);
        // trackRect
        int trackTop = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - trackHeight) / 2;
        int trackLeft = getPaddingLeft() + thumbBounds.width() / 2;
        int trackRight = w - getPaddingRight() - thumbBounds.width() / 2;
        trackRect.set(trackLeft, trackTop, trackRight, trackTop + trackHeight);
        // progressRect
        progressRect.set(trackRect.left, trackRect.top, trackRect.left, trackRect.bottom);
        // 重置thumb rect
        thumbBounds.offsetTo(0, getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - thumbSize) / 2);
    }

    /**
     * A disabled view returns false. Otherwise every event is consumed. Touch down only claims the
     * gesture, move and up or cancel set progress from x, and y is ignored.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (LogUtil.inCompany) {
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float eventX = event.getX();
                float eventY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float eventX = event.getX();
                float eventY = event.getY();
                updateProgressFromX(eventX);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float eventX = event.getX();
                float eventY = event.getY();
                updateProgressFromX(eventX);
                break;
            }
        }
        return true;
    }
}
