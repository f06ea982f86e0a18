package com.prisario.music.model.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.dialog.DeferredTask;
import app.lock.DragDismissCallback;
import app.lock.SlideCompletedListener;

/**
 * A container whose first child can be swiped away in the allowed directions (dragFlags: 1 left,
 * 2 right, 4 up, 8 down). DragDismissCallback decides the drag; once the child has slid off, the
 * slide listener is told (DeferredTask case 8).
 */
public class DragDismissLayout extends FrameLayout {
    public final int touchSlop;
    public int dragFlags = 1 | 2 | 4 | 8;
    public final ViewDragHelper dragHelper;
    public View dragView;
    public SlideCompletedListener slideListener;
    /** The view that slid off, handed to the slide listener. */
    public View slideState;
    private final DragDismissCallback callback;
    private boolean disallowIntercept;

    public DragDismissLayout(Context context) {
        this(context, null);
    }

    public DragDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        callback = new DragDismissCallback(this);
        dragHelper = ViewDragHelper.create(this, callback);
    }

    /** While set (a child such as the lyric view is scrolling), touches are not taken for dragging. */
    public void setDisallowInterceptTouchEvent(boolean disallow) {
        disallowIntercept = disallow;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            dragView = getChildAt(0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (dragView == null) {
            dragView = child;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disallowIntercept) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disallowIntercept) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (callback.released) {
            callback.released = false;
            slideState = dragView;
            post(new DeferredTask(this, 8));
        }
    }
}
