/*
 * Runnable that carries out one of two follow-up actions for a NewPlaylistDialog, which it reaches
 * as target.owner. mode 0 updates the dialog's activity, and any other mode dismisses the dialog.
 */
package app.dialog;

import com.prisario.base.activity.BActivity;
import com.prisario.base.activity.BaseDialog;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.video.ActivityAddToPlayList;

public final class DismissRunnable implements Runnable {
    public final android.support.v4.media.g_2 target;
    public final int mode;

    public DismissRunnable(android.support.v4.media.g_2 runnable, int phase) {
        this.mode = phase;
        this.target = runnable;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // In mode 0 the dialog is not dismissed. Instead, an ActivityAddToPlayList host is
                // sent back, and an ActivityEdit host has its selection cleared.
                BaseDialog currentDialog = (NewPlaylistDialog) target.owner;
                int type = NewPlaylistDialog.DEFAULT_TYPE;
                BActivity currentActivity = currentDialog.activity;
                if (currentActivity instanceof ActivityAddToPlayList) {
                    ((ActivityAddToPlayList) currentActivity).onBackPressed();
                }
                BActivity dialogActivity = ((NewPlaylistDialog) target.owner).activity;
                if (dialogActivity instanceof ActivityEdit) {
                    ((ActivityEdit) dialogActivity).clearSelection();
                }
                break;
            }
            // Any mode other than 0 falls here and only dismisses the dialog.
            default:
                ((NewPlaylistDialog) target.owner).dismiss();
                break;
        }
    }
}
