package com.prisario.base.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the content box of a bottom dialog (app.dialog3.BaseBottomDialog, action 1): takes every
 * touch on it, so it does not reach the outside area behind, whose click closes the dialog.
 */
public final class TouchInterceptor implements View.OnTouchListener {
    public final int action;

    public TouchInterceptor(int action) {
        this.action = action;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
