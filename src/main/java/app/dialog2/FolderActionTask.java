/*
 * Runs one folder-menu action on a worker thread for a FolderMenuDialog. The constructor fixes the
 * action number, and run() switches on it to fetch items from e_2.d0 using the dialog's set.
 * Actions 0 to 2 and the default wrap the list in a TaskRunnable, each with its own code, and pass
 * it to MultiTargetHandler.post2. Action 3 opens VideoPlayListActivity directly.
 */
package app.dialog2;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.VideoPlayListActivity;

import java.util.List;

import app.util2.MultiTargetHandler;
import app.video.ui.TaskRunnable;

public final class FolderActionTask implements Runnable {

    public final int actionId;
    public final FolderMenuDialog dialog;

    public FolderActionTask(FolderMenuDialog dialog, int actionId) {
        this.actionId = actionId;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int actionId = this.actionId;
        FolderMenuDialog dialog = this.dialog;
        // FolderMenuDialog sends 2 for lock, 3 for add-to-list and 4 for share. Value 4, and any
        // other value, falls to default, the only branch that passes false as d0's third argument.
        switch (actionId) {
            case 0: {
                List<MediaItem> items = com.bumptech.glide.e_2.d0(1, dialog.set, true);
                MultiTargetHandler.getInstance().post2(new TaskRunnable(17, this, items));
                return;
            }
            case 1: {
                List<MediaItem> items = com.bumptech.glide.e_2.d0(1, dialog.set, true);
                MultiTargetHandler.getInstance().post2(new TaskRunnable(18, this, items));
                return;
            }
            case 2: {
                List<MediaItem> items = com.bumptech.glide.e_2.d0(1, dialog.set, true);
                MultiTargetHandler.getInstance().post2(new TaskRunnable(19, this, items));
                return;
            }
            case 3: {
                List<MediaItem> items = com.bumptech.glide.e_2.d0(1, dialog.set, true);
                // dialog.activity is read here on the executor thread, after onMenuItemClick has
                // already dismissed the dialog.
                VideoPlayListActivity.startWithItems(dialog.activity, items);
                return;
            }
            default: {
                List<MediaItem> items = com.bumptech.glide.e_2.d0(1, dialog.set, false);
                MultiTargetHandler.getInstance().post2(new TaskRunnable(20, this, items));
                return;
            }
        }
    }
}
