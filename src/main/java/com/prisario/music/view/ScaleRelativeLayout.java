package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Frame of the theme picker's page preview. With interceptTouchEvent set, it takes every touch
 * for itself, so the previewed page shows the theme but cannot be used.
 */
public class ScaleRelativeLayout extends RelativeLayout {
    private boolean interceptTouchEvent;

    public ScaleRelativeLayout(Context context) {
        super(context);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEvent(boolean intercept) {
        this.interceptTouchEvent = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouchEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return interceptTouchEvent || super.onTouchEvent(event);
    }
}
