/*
 * Runs one of two list actions for a VideoMenuDialog and reports the result with a toast on that
 * dialog's activity. Type 0 backs up the database through BaseSingleDbQuery; any other type loads
 * a set list, filters it, passes what is left to e_2.v and then calls PlayerManager.reportStatus.
 */
package app.menu;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import app.common.BaseSingleDbQuery;
import app.playback2.PlayerManager;
import app.thread.CommonUtils;
import app.dialog.VideoMenuDialog;

import popup.BasePopupWindow;

import java.util.Iterator;
import java.util.List;

public final class MediaListActionTask implements Runnable {
    public final int type;
    public final VideoMenuDialog owner;

    public MediaListActionTask(VideoMenuDialog videoMenuDialog, int type) {
        this.type = type;
        this.owner = videoMenuDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int keepSet;
        int resId;
        boolean succeeded = false;
        BasePopupWindow popupWindow = this.owner;
        switch (this.type) {
            case 0: {
                // While backupInProgress is set no backup is attempted, succeeded stays false and
                // the failure toast is shown.
                if (!BaseSingleDbQuery.backupInProgress) {
                    int defaultType = VideoMenuDialog.DEFAULT_TYPE;
                    succeeded = BaseSingleDbQuery.backupDatabase(((BaseActivity) popupWindow.activity).getApplicationContext());
                }
                int defaultType = VideoMenuDialog.DEFAULT_TYPE;
                if (succeeded) {
                    resId = R.string.list_backup_succeed;
                } else {
                    resId = R.string.list_backup_failed;
                }
                CommonUtils.showToastResId(resId, popupWindow.activity);
                return;
            }
            default: {
                List loadItemsByType = com.bumptech.glide.e_2.g0(2, -16, false);
                Iterator it = loadItemsByType.iterator();
                while (it.hasNext()) {
                    MediaSet mediaSet = (MediaSet) it.next();
                    // keepSet is 1 for the set with id 1 and for any set whose musicCount is
                    // positive, and those sets are removed, so only the other sets with musicCount
                    // 0 or less remain. Example: ids 1, 5 and 7 with counts 0, 3 and 0 leave only
                    // set 7.
                    if (mediaSet.mediaSetId != 1 && mediaSet.musicCount <= 0) {
                        keepSet = 0;
                    } else {
                        keepSet = 1;
                    }
                    if (keepSet != 0) {
                        it.remove();
                    }
                }
                // An empty remainder skips e_2.v and shows list_delete_empty_failed; reportStatus
                // runs only after the success toast.
                if (!loadItemsByType.isEmpty()) {
                    com.bumptech.glide.e_2.v(loadItemsByType);
                    succeeded = true;
                }
                if (succeeded) {
                    int defaultType = VideoMenuDialog.DEFAULT_TYPE;
                    CommonUtils.showToastResId(R.string.delete_success, popupWindow.activity);
                    PlayerManager.getInstance().reportStatus();
                    return;
                }
                int defaultType = VideoMenuDialog.DEFAULT_TYPE;
                CommonUtils.showToastResId(R.string.list_delete_empty_failed, popupWindow.activity);
                return;
            }
        }
    }
}
