/*
 * Dismiss handler whose action code chooses what to clean up when a dialog closes. Codes 0 and 1
 * hide the soft keyboard for an edit text, using either the audio editor activity or the lyric
 * file dialog's activity as context. Any other code cancels a pending update start. The two Object
 * arguments are cast separately in each branch, so a caller must pass the types its code expects
 * or a ClassCastException follows.
 */
package app.ui4;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.activity.ActivityAudioEditor;

import app.util3.AppUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.dialog.LyricFileDialog;
import app.player.AppUpdateTask;
import update.UpdateManager;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final Object firstArg;
    public final Object secondArg;

    public DialogDismissListener(final int action, final Object firstArg, final Object secondArg) {
        this.action = action;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        final int action = this.action;
        final Object firstArg = this.firstArg;
        final Object secondArg = this.secondArg;
        switch (action) {
            case 0: {
                final EditText editText = (EditText) secondArg;
                AppUtils.hideKeyboard((ActivityAudioEditor) firstArg, editText);
                break;
            }
            case 1: {
                final EditText editText = (EditText) secondArg;
                final LyricFileDialog lyricFileDialog = (LyricFileDialog) firstArg;
                final int defaultFlag = LyricFileDialog.defaultFlag;
                AppUtils.hideKeyboard(lyricFileDialog.activity, editText);
                break;
            }
            default: {
                final AppUpdateTask appUpdateTask = (AppUpdateTask) secondArg;
                final boolean inCompany = LogUtil.inCompany;
                final UpdateManager updateRecord = (UpdateManager) appUpdateTask.target;
                // Only a positive pendingStart triggers cleanup. It is reset to 0 and the task is
                // removed from the shared handler, so a second dismissal does nothing.
                if (updateRecord.pendingStart > 0L) {
                    updateRecord.pendingStart = 0L;
                    MultiTargetHandler.getInstance().removeCallbacks2(appUpdateTask);
                }
                break;
            }
        }
    }
}
