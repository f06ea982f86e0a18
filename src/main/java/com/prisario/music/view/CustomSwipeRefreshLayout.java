/*
 * Changes a pull-to-refresh container so it gives up mostly horizontal gestures and does not pull
 * the refresh indicator while a recycler's fast-scroll thumb is in use. On ACTION_DOWN the touch
 * point is recorded. A move then counts as a horizontal drag once sideways travel exceeds 50 px
 * and is larger than vertical travel. The flag is cleared on down, up and cancel.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisario.music.view.recycle.MusicRecyclerView;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public float downY;
    public float downX;
    public boolean isHorizontalDrag;
    /**
     * Nothing in this class assigns it; while it is null, only isPressRecyclerThumb can block the
     * pull.
     */
    public MusicRecyclerView recyclerView;
    public boolean isPressRecyclerThumb;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a horizontal drag is detected, leave the gesture to the children
                if (isHorizontalDrag) {
                    return false;
                }
                float moveY = event.getY();
                float moveX = event.getX();

                float dataY = Math.abs(moveY - downY);
                float dataX = Math.abs(moveX - downX);

                // Example: 60 px right and 20 px down counts as horizontal and is not intercepted,
                // while 40 px right still goes to the default handling.
                if (dataX > 50 && dataX > dataY) {
                    isHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                isHorizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Zeroing the leftover vertical scroll, which SwipeRefreshLayout turns into the pull
        // distance, keeps a thumb drag past the top of the list from starting a refresh.
        if ((recyclerView != null && recyclerView.fastScroller != null && recyclerView.fastScroller.isDragging)
                || isPressRecyclerThumb) {
            dyUnconsumed = 0;
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }


    public void setIsPressRecyclerThumb(boolean isPressRecyclerThumb) {
        this.isPressRecyclerThumb = isPressRecyclerThumb;
    }
}
