package com.prisario.base.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on a dialog's card (dialog2.BaseDialog, action 1): takes every touch on it, so a touch on
 * the card never reaches the outside area that closes the dialog.
 */
public final class BackgroundTouchListener implements View.OnTouchListener {
    public final int action;

    public BackgroundTouchListener(int action) {
        this.action = action;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
