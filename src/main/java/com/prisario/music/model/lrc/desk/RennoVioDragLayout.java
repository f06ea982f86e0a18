/*
 * Splits each gesture into a drag or a tap by comparing the vertical travel from the press with
 * the touch slop. If no child takes the gesture, it arrives in onTouchEvent from the start;
 * otherwise onInterceptTouchEvent takes it over once the travel passes the slop. Drags go to the
 * touch listener as vertical steps plus a final call on lift, while taps show the controls and
 * restart their hide timer.
 */
package com.prisario.music.model.lrc.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import desklyric.RennoVioTouchListener;

/**
 * The lyric area of the desktop lyric window. Dragging it moves the window up or down; a tap
 * shows the window's controls, which hide again after a while.
 */
public class RennoVioDragLayout extends FrameLayout {
    /** How long the controls stay after a tap, in milliseconds. */
    public static final long HIDE_DELAY = 5000L;

    public RennoVioTouchListener touchListener;
    public final int touchSlop;
    /**
     * Raw screen Y of the press and of the last move. Screen coordinates are used because moving
     * the window shifts the view's own coordinates under the finger.
     */
    public float downY;
    public float lastY;
    public boolean dragging;

    public RennoVioDragLayout(Context context) {
        this(context, null);
    }

    public RennoVioDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RennoVioDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTouchAndClickListener(RennoVioTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Children (the lyric view) keep taps; a vertical drag belongs to the window.
                if (Math.abs(event.getRawY() - downY) > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getRawY();
                dragging = false;
                // Returning true on the press keeps the rest of the gesture here when no child
                // claims it.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getRawY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && touchListener != null) {
                    // Each step is the travel since the last event: lastY 500 and y 512 give
                    // moveBy(12, false).
                    touchListener.moveBy(y - lastY, false);
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    if (dragging) {
                        // A zero step with true marks the end of the drag.
                        touchListener.moveBy(0, true);
                    } else {
                        touchListener.setInteractive(true);
                        // The window is also the Runnable that hides the controls again.
                        if (touchListener instanceof Runnable) {
                            View root = getRootView();
                            // Removing the pending post first means each tap restarts the full
                            // five seconds instead of queueing a second hide.
                            root.removeCallbacks((Runnable) touchListener);
                            root.postDelayed((Runnable) touchListener, HIDE_DELAY);
                        }
                        performClick();
                    }
                }
                dragging = false;
                return true;
            // A cancelled gesture ends with neither the final move nor a tap.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
