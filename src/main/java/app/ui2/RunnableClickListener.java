/*
 * Wraps a Runnable as a click listener that runs it on each click. Kinds 0 through 9 run the
 * action alone, and any other kind first calls BaseDialog.dismissAll.
 */
package app.ui2;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {
    public final Runnable action;
    public final int kind;

    public RunnableClickListener(Runnable action, int kind) {
        this.kind = kind;
        // action must be non-null, because onClick runs it without a check.
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        int kindValue = kind;
        Runnable task = action;
        // Kinds 0 to 9 behave the same way. AccreditDialogHelper's buttons use kinds 2 and 3, so
        // their clicks leave dialogs open.
        switch (kindValue) {
            case 0:
                task.run();
                return;
            case 1:
                task.run();
                return;
            case 2:
                task.run();
                return;
            case 3:
                task.run();
                return;
            case 4:
                task.run();
                return;
            case 5:
                task.run();
                return;
            case 6:
                task.run();
                return;
            case 7:
                task.run();
                return;
            case 8:
                task.run();
                return;
            case 9:
                task.run();
                return;
            default:
                // other kinds close the open dialogs before running the action
                dialog2.BaseDialog.dismissAll();
                task.run();
                return;
        }
    }
}
