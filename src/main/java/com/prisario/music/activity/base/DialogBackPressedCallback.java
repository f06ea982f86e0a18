package com.prisario.music.activity.base;

import androidx.activity.OnBackPressedCallback;

import app.dialog2.BaseDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Back key of a bottom-sheet dialog: a cancelable sheet slides down (and is dismissed when
 * hidden); one shown without a sheet is dismissed at once.
 */
public final class DialogBackPressedCallback extends OnBackPressedCallback {

    public final BaseDialogFragment dialog;

    public DialogBackPressedCallback(BaseDialogFragment dialog) {
        super(true);
        this.dialog = dialog;
    }

    @Override
    public void handleOnBackPressed() {
        if (!dialog.isCancelable()) {
            return;
        }
        if (dialog.behavior != null) {
            dialog.behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            dialog.dismissAllowingStateLoss();
        }
    }
}
