/*
 * Click handler for the auto-play dialog's buttons. Action 0 stores 1 as the background-play
 * setting in player preferences, and every action then dismisses the dialog.
 */
package app.dialog;

import android.view.View;

import app.ui.misc.PlayerPrefs;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final AutoPlayDialog dialog;

    public DialogButtonClickListener(AutoPlayDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            PlayerPrefs.getInstance().setBackgroundPlay(1);
        }
        dialog.dismiss();
    }
}
