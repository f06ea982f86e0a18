package com.lb.library.translucent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.WindowInsets;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui4.KeyCallbackHolder;

import input.KeyCallbackSource;

/**
 * Root of a screen drawn under a translucent navigation bar (album music screen): it keeps its
 * content above the navigation bar and offers key events to the screen's callback before its
 * children get them.
 */
public class TranslucentBarConstraintLayout extends ConstraintLayout {
    public KeyCallbackSource keyCallback;
    private int navigationBarHeight;

    public TranslucentBarConstraintLayout(Context context) {
        super(context);
    }

    public TranslucentBarConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the source whose key callback gets key events first.
     */
    public void a(KeyCallbackSource keyCallback) {
        this.keyCallback = keyCallback;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int bottom = insets.getSystemWindowInsetBottom();
        if (bottom != navigationBarHeight) {
            navigationBarHeight = bottom;
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
        }
        return insets;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyCallback instanceof KeyCallbackHolder) {
            KeyEvent.Callback callback = ((KeyCallbackHolder) keyCallback).callback;
            if (callback != null && event.dispatch(callback, getKeyDispatcherState(), this)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
