package app.binding;

import app.dialog.CommonDialog;

/**
 * What a CommonDialog asks and does: it fills the dialog's title, message and buttons when
 * attached, and carries out the action when the user confirms.
 */
public abstract class BaseDialogBinding {

    public CommonDialog dialog;

    public final void attach(CommonDialog dialog) {
        this.dialog = dialog;
        onBindDialog(dialog);
    }

    public final void confirm(CommonDialog dialog) {
        onPositiveClick(dialog);
    }

    public final void detach() {
        dialog = null;
    }

    /** Sets the dialog's texts for this question. */
    public abstract void onBindDialog(CommonDialog dialog);

    /** The user declined. */
    public abstract void onNegativeClick();

    /** The user confirmed. */
    public abstract void onPositiveClick(CommonDialog dialog);
}
