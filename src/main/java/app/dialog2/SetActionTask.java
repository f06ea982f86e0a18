/*
 * Runs one MediaSetMenuDialog action on a worker thread, chosen by the number passed in. Several
 * branches fetch the set's items through e_2.d0 with first argument 0 and a flag derived from
 * mediaSetId. Actions 0, 2, 4 and the default stop with a list_is_empty toast on an empty list.
 * Otherwise the branches start playback, queue the items, open the playlist activity, or post a
 * TaskRunnable to MultiTargetHandler. Action 5 runs a MediaRemovalTask in a MediaDbManager
 * transaction, then calls PlayerManager.playList with the set's name.
 */
package app.dialog2;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.VideoPlayListActivity;

import java.util.Arrays;
import java.util.List;

import app.media.db.MediaDbManager;
import app.media.tasks.MediaRemovalTask;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.util2.AppUtils;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;
import app.video.ui.TaskRunnable;

public final class SetActionTask implements Runnable {

    public final int actionId;
    public final MediaSetMenuDialog dialog;

    public SetActionTask(MediaSetMenuDialog dialog, int actionId) {
        this.actionId = actionId;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int actionId = this.actionId;
        MediaSetMenuDialog dialog = this.dialog;
        // Starts true and is cleared only for non-negative ids. For example, -5 passes true and 0
        // passes false.
        boolean builtInSet = true;
        switch (actionId) {
            case 0: {
                MediaSet mediaSet = dialog.set;
                int setId = mediaSet.mediaSetId;
                List<MediaItem> setItems;
                // Positive ids use h0(mediaSet) and never reach the flag. Id 0 gets d0(0, set,
                // false) and negative ids get d0(0, set, true).
                if (setId > 0) {
                    setItems = com.bumptech.glide.e_2.h0(mediaSet);
                } else {
                    if (setId >= 0) {
                        builtInSet = false;
                    }
                    setItems = com.bumptech.glide.e_2.d0(0, mediaSet, builtInSet);
                }
                // The empty check must come before get(0), which would throw on an empty list.
                if (setItems.isEmpty()) {
                    app.thread.CommonUtils.showToastResId(R.string.list_is_empty, dialog.activity);
                    return;
                }
                MediaItem firstItem = setItems.get(0);
                PlayerManager.getInstance();
                String itemTitle = AppUtils.getItemTitle(firstItem, dialog.set);
                // The title from getItemTitle is stored on the controller before playItemInList
                // receives the list and its first item.
                PlaybackController.getInstance().title = itemTitle;
                AppUtils.playItemInList(setItems, firstItem);
                return;
            }
            case 1: {
                MediaSet mediaSet = dialog.set;
                if (mediaSet.mediaSetId >= 0) {
                    builtInSet = false;
                }
                List<MediaItem> items = com.bumptech.glide.e_2.d0(0, mediaSet, builtInSet);
                // Action 1 has no empty check; an empty list is posted as it is.
                MultiTargetHandler.getInstance().post2(new TaskRunnable(14, this, items));
                return;
            }
            case 2: {
                MediaSet mediaSet = dialog.set;
                if (mediaSet.mediaSetId >= 0) {
                    builtInSet = false;
                }
                List<MediaItem> items = com.bumptech.glide.e_2.d0(0, mediaSet, builtInSet);
                if (items.isEmpty()) {
                    app.thread.CommonUtils.showToastResId(R.string.list_is_empty, dialog.activity);
                    return;
                } else {
                    // Items are inserted at index 0 through the dialog's activity.
                    PlaybackController.getInstance().addItemsAt(dialog.activity, 0, items);
                    return;
                }
            }
            case 3: {
                // Action 3 always passes true, whatever the id.
                List<MediaItem> items = com.bumptech.glide.e_2.d0(0, dialog.set, true);
                VideoPlayListActivity.startWithItems(dialog.activity, items);
                return;
            }
            case 4: {
                MediaSet mediaSet = dialog.set;
                if (mediaSet.mediaSetId >= 0) {
                    builtInSet = false;
                }
                List<MediaItem> items = com.bumptech.glide.e_2.d0(0, mediaSet, builtInSet);
                if (items.isEmpty()) {
                    app.thread.CommonUtils.showToastResId(R.string.list_is_empty, dialog.activity);
                    return;
                } else {
                    MultiTargetHandler.getInstance().post2(new TaskRunnable(15, this, items));
                    return;
                }
            }
            case 5: {
                MediaSet mediaSet = dialog.set;
                // Arrays.asList gives a fixed-size one-element list for the removal task.
                List<MediaSet> sets = Arrays.asList(mediaSet);
                MediaDbManager.getInstance().runInTransaction(new MediaRemovalTask(1, sets, true));
                PlayerManager instance = PlayerManager.getInstance();
                String setName = dialog.set.name;
                // Runs only after runInTransaction returns, with a one-element list of the set's
                // name.
                instance.playList(CommonUtils.newSingletonList(setName));
                return;
            }
            // Action 6 from the header icon, and any other number, end here and post with code 16.
            default: {
                MediaSet mediaSet = dialog.set;
                if (mediaSet.mediaSetId >= 0) {
                    builtInSet = false;
                }
                List<MediaItem> items = com.bumptech.glide.e_2.d0(0, mediaSet, builtInSet);
                if (items.isEmpty()) {
                    app.thread.CommonUtils.showToastResId(R.string.list_is_empty, dialog.activity);
                    return;
                } else {
                    MultiTargetHandler.getInstance().post2(new TaskRunnable(16, this, items));
                    return;
                }
            }
        }
    }
}
