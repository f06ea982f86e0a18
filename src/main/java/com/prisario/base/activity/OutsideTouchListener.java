package com.prisario.base.activity;

import android.view.MotionEvent;
import android.view.View;

import dialog2.BaseDialog;

/**
 * Set on the area around a dialog2.BaseDialog's card (action 1): a tap there closes the dialog
 * when its config allows cancelling by an outside touch.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final BaseDialog dialog;
    public final int action;

    public OutsideTouchListener(BaseDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && dialog.config.cancelable && dialog.config.canceledOnTouchOutside) {
            dialog.cancel();
        }
        return true;
    }
}
