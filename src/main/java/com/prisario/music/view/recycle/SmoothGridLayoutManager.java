/*
 * Grid layout manager whose smooth scrolls use a SmoothLinearScroller built for this manager
 * instead of the base scroller.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.recycle.SmoothLinearScroller;

public class SmoothGridLayoutManager extends GridLayoutManager {

    public SmoothGridLayoutManager(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds a grid with a single span.
     */
    public SmoothGridLayoutManager() {
        // GridLayoutManager ignores the context of this constructor.
        super(null, 1);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A new scroller is built on each call; startSmoothScroll stops any smooth scroll still
        // running before starting this one.
        RecyclerView.SmoothScroller linearSmoothScroller = new SmoothLinearScroller(
                this, recyclerView.getContext(), 0);
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
