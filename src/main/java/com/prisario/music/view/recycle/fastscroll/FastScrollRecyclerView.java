/*
 * The thumb is drawn after the list's own content, shown again on each vertical scroll, and given
 * first refusal of touches, so a press on it drags the thumb instead of scrolling the rows.
 */
package com.prisario.music.view.recycle.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import fastscroll.FastTouchListener;

/**
 * RecyclerView with an optional draggable fast-scroll thumb (FastScroller) drawn over its right
 * edge.
 */
public class FastScrollRecyclerView extends RecyclerView {
    public final FastScroller fastScroller;
    public boolean fastScrollEnabled = true;
    public FastTouchListener fastTouchListener;

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fastScroller = new FastScroller(this);
        // Only vertical movement moves the thumb; a horizontal-only scroll leaves it as it is.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (fastScrollEnabled && dy != 0) {
                    fastScroller.onScrolled();
                }
            }
        });
    }

    public void setFastScrollEnabled(boolean enabled) {
        this.fastScrollEnabled = enabled;
        invalidate();
    }

    public void setOnFastTouchListener(FastTouchListener listener) {
        this.fastTouchListener = listener;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super keeps the thumb above the rows and item decorations.
        super.draw(canvas);
        if (fastScrollEnabled) {
            fastScroller.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A press on the thumb is claimed here, before any child row can take it as a click.
        if (fastScrollEnabled && fastScroller.handleTouchEvent(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Apart from a press, events are offered to the scroller only during a drag; all others go
        // to the normal list scrolling.
        if (fastScrollEnabled && (fastScroller.isDragging || event.getActionMasked() == MotionEvent.ACTION_DOWN)
                && fastScroller.handleTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
