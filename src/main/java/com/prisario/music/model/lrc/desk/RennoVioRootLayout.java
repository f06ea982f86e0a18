/*
 * Turns a back key press or a touch outside the window into one onAction call on the listener; all
 * other events go through the normal dispatch.
 */
package com.prisario.music.model.lrc.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import desklyric.RennoVioActionListener;

/**
 * Root view of the desktop lyric window: tells its listener when the user touches outside the
 * window or presses back while the window has focus.
 */
public class RennoVioRootLayout extends FrameLayout {
    public RennoVioActionListener actionListener;

    public RennoVioRootLayout(Context context) {
        super(context);
    }

    public RennoVioRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RennoVioRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnActionListener(RennoVioActionListener listener) {
        actionListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && actionListener != null) {
                actionListener.onAction();
            }
            // Both the down and the up of back are consumed, so the press goes no further, while
            // the listener hears it once, on the up.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The window gets this action only if it is set to watch outside touches. The event is
        // consumed whether or not a listener is set.
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            if (actionListener != null) {
                actionListener.onAction();
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
