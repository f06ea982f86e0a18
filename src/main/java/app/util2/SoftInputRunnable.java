/*
 * Runnable that asks the input method to show the soft keyboard for an EditText. Which constructor
 * is used decides whether focus is requested first.
 */
package app.util2;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class SoftInputRunnable implements Runnable {
    public final int kind;
    public final InputMethodManager inputManager;
    public final View view;

    /**
     * This argument order selects kind 0, which requests focus before showing the keyboard. The
     * reversed order selects kind 1, which only asks to show it.
     */
    public SoftInputRunnable(EditText editText, InputMethodManager inputMethodManager) {
        this.kind = 0;
        this.view = editText;
        this.inputManager = inputMethodManager;
    }

    public SoftInputRunnable(InputMethodManager inputMethodManager, EditText editText) {
        this.kind = 1;
        this.inputManager = inputMethodManager;
        this.view = editText;
    }

    @Override
    public final void run() {
        int i = this.kind;
        InputMethodManager inputMethodManager = this.inputManager;
        View view = this.view;
        switch (i) {
            case 0:
                // Focus comes first because showSoftInput acts on the view that currently holds
                // focus.
                view.requestFocus();
                inputMethodManager.showSoftInput(view, 0);
                return;
            default:
                inputMethodManager.showSoftInput(view, 0);
                return;
        }
    }
}
