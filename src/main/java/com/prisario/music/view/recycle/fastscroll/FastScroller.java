package com.prisario.music.view.recycle.fastscroll;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.skin.ThemeManager;
import app.util4.DensityUtils;

/**
 * The draggable thumb of a FastScrollRecyclerView. It shows while the list scrolls and fades out
 * autoHideDelay ms after the list stops, unless it is being dragged.
 */
public final class FastScroller {
    public final FastScrollRecyclerView recyclerView;
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF thumbRect = new RectF();
    public final int thumbWidth;
    public final int thumbHeight;
    public final int touchInset;
    public final int autoHideDelay = 1500;
    /** Alpha of the thumb, 0 hidden to 255 fully shown; animated through setCurrentAlpha. */
    public int currentAlpha = 0;
    public boolean isDragging;
    public float thumbTop;
    public float touchOffset;
    public final ObjectAnimator fadeOutAnimator;
    /** Fades the thumb once it is idle, fully shown and not held. */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDragging && currentAlpha == 255) {
                fadeOutAnimator.start();
            }
        }
    };

    public FastScroller(FastScrollRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.thumbWidth = DensityUtils.dp2px(recyclerView.getContext(), 4.0F);
        this.thumbHeight = DensityUtils.dp2px(recyclerView.getContext(), 48.0F);
        this.touchInset = DensityUtils.dp2px(recyclerView.getContext(), 24.0F);
        this.thumbPaint.setStyle(Paint.Style.FILL);
        this.fadeOutAnimator = ObjectAnimator.ofInt(this, "currentAlpha", 255, 0);
        this.fadeOutAnimator.setDuration(300);
    }

    /** Called by the fade animator through reflection. */
    public void setCurrentAlpha(int alpha) {
        if (currentAlpha != alpha) {
            currentAlpha = alpha;
            recyclerView.invalidate();
        }
    }

    public int getCurrentAlpha() {
        return currentAlpha;
    }

    /** The list's content is taller than the list, so there is something to scroll. */
    public boolean isScrollable() {
        return recyclerView.computeVerticalScrollRange() > recyclerView.getHeight();
    }

    /** Places the thumb for the current scroll position. */
    public void updateThumbPosition() {
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        float travel = recyclerView.getHeight() - thumbHeight;
        thumbTop = range <= 0 ? 0 : travel * recyclerView.computeVerticalScrollOffset() / range;
    }

    /** Shows the thumb at full alpha and schedules the fade. */
    public void show() {
        fadeOutAnimator.cancel();
        setCurrentAlpha(255);
        scheduleHide();
    }

    public void scheduleHide() {
        recyclerView.removeCallbacks(hideRunnable);
        recyclerView.postDelayed(hideRunnable, autoHideDelay);
    }

    public void onScrolled() {
        if (!isScrollable()) {
            return;
        }
        updateThumbPosition();
        show();
    }

    public void draw(Canvas canvas) {
        if (currentAlpha == 0 || !isScrollable()) {
            return;
        }
        int width = recyclerView.getWidth();
        thumbRect.set(width - thumbWidth, thumbTop, width, thumbTop + thumbHeight);
        thumbPaint.setColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
        thumbPaint.setAlpha(currentAlpha);
        float radius = thumbWidth / 2.0F;
        canvas.drawRoundRect(thumbRect, radius, radius, thumbPaint);
    }

    /** A touch starting on the (enlarged) thumb while it is shown. */
    public boolean isOnThumb(float x, float y) {
        return currentAlpha > 0 && isScrollable()
                && x >= recyclerView.getWidth() - thumbWidth - touchInset
                && y >= thumbTop - touchInset / 2.0F && y <= thumbTop + thumbHeight + touchInset / 2.0F;
    }

    /** Returns true while the event belongs to a thumb drag. */
    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isOnThumb(event.getX(), event.getY())) {
                    isDragging = true;
                    touchOffset = event.getY() - thumbTop;
                    recyclerView.removeCallbacks(hideRunnable);
                    fadeOutAnimator.cancel();
                    setCurrentAlpha(255);
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                    if (recyclerView.fastTouchListener != null) {
                        recyclerView.fastTouchListener.disableSwipeRefresh();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    return false;
                }
                float travel = recyclerView.getHeight() - thumbHeight;
                float top = Math.max(0, Math.min(travel, event.getY() - touchOffset));
                scrollToFraction(travel <= 0 ? 0 : top / travel);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDragging) {
                    return false;
                }
                isDragging = false;
                if (recyclerView.fastTouchListener != null) {
                    recyclerView.fastTouchListener.enableSwipeRefresh();
                }
                scheduleHide();
                return true;
            default:
                return isDragging;
        }
    }

    /** Scrolls the list so that its offset is the given fraction of the scrollable range. */
    public void scrollToFraction(float fraction) {
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        int target = (int) (range * fraction);
        int delta = target - recyclerView.computeVerticalScrollOffset();
        if (delta != 0) {
            recyclerView.scrollBy(0, delta);
        }
        updateThumbPosition();
        recyclerView.invalidate();
    }
}
