/*
 * Dialog button handler for the lyric editor. Both actions first dismiss the dialog described by
 * the config. Action 0 then ends the activity, and any other action clears the edit text.
 */
package app.ui4;

import android.content.DialogInterface;

import com.prisario.music.activity.ActivityLyricEdit;
import com.lb.library.AndroidUtil;

import dialog2.BaseDialog;
import dialog2.MessageDialogConfig;

public final class LyricEditDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ActivityLyricEdit activity;
    public final MessageDialogConfig item;

    public LyricEditDialogListener(final ActivityLyricEdit activity, final MessageDialogConfig item, final int action) {
        this.action = action;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final int action = this.action;
        final MessageDialogConfig item = this.item;
        final ActivityLyricEdit activity = this.activity;
        switch (action) {
            case 0: {
                final int defaultFlag = ActivityLyricEdit.defaultFlag;
                BaseDialog.dismissByConfig(activity, item);
                AndroidUtil.end(activity);
                break;
            }
            default: {
                final int defaultFlag = ActivityLyricEdit.defaultFlag;
                BaseDialog.dismissByConfig(activity, item);
                // Setting an empty string clears the lyrics in place, and the activity stays open
                // so new text can be typed.
                activity.editText.setText("");
                break;
            }
        }
    }
}
