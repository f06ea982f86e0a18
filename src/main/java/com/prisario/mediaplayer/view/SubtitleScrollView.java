/*
 * A ScrollView that stops intercepting a touch gesture once it moves more than 50px sideways and
 * more sideways than vertically, leaving that gesture to its children. Every other case is decided
 * by ScrollView itself.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.util4.CommonUtils;

public class SubtitleScrollView extends ScrollView {

    public float downY;
    public float downX;
    /**
     * Set once the gesture is judged horizontal. From then on every move returns false without
     * consulting ScrollView, until down, up or cancel resets it.
     */
    public boolean intercepting;

    public SubtitleScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final int screenHeight = CommonUtils.getScreenHeight(context, false);
        final int half = screenHeight / 2;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                intercepting = false;
                break;
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepting) {
                    return false;
                }
                float moveY = ev.getY();
                float moveX = ev.getX();
                float dX = Math.abs(moveX - downX);
                float dY = Math.abs(moveY - downY);
                // Example: dX 60 and dY 30 mark the gesture as horizontal, while dX 60 and dY 80
                // still let ScrollView decide.
                if (dX > 50) {
                    if (dX > dY) {
                        intercepting = true;
                        return false;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
