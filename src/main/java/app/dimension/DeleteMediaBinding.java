package app.dimension;

import android.app.Activity;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import java.util.ArrayList;
import java.util.List;

import app.dialog.MediaDialogBinding;
import app.dialog.CommonDialog;
import app.event.EventBus;
import app.hidemedia.HideMediaUtils;
import app.model2.PlaybackFilter;
import app.playback.PlaybackController;
import dialog.SelectedMedia;

/**
 * The confirmations of CommonDialog about media, by kind: 2 delete the files of an item, a list
 * or a set; 3 (and 0) remove items from a playlist or list; 1 clear a whole list (the play queue,
 * set -9, or the recently played videos, set -2); 4 delete a playlist.
 */
public final class DeleteMediaBinding extends MediaDialogBinding {

    public DeleteMediaBinding(int kind, SelectedMedia data) {
        super(data, kind);
    }

    private SelectedMedia selection() {
        return (SelectedMedia) data;
    }

    /**
     * The media the question is about: the single item, else the list, else every item of the
     * set.
     */
    private List<MediaItem> items() {
        SelectedMedia selection = selection();
        ArrayList<MediaItem> items = new ArrayList<>();
        if (selection.item != null) {
            items.add(selection.item);
        } else if (selection.list != null) {
            items.addAll(selection.list);
        } else if (selection.set != null) {
            items.addAll(com.bumptech.glide.e_2.d0(selection.set.type, selection.set, false));
        }
        return items;
    }

    @Override
    public void onBindDialog(CommonDialog dialog) {
        Activity activity = dialog.activity;
        SelectedMedia selection = selection();
        dialog.setExtraLayoutVisible(false);
        switch (kind) {
            case 2: {
                dialog.setTitleRes(R.string.video_delete);
                String name = null;
                if (selection.item != null) {
                    name = selection.item.displayName;
                } else if (selection.set != null) {
                    name = selection.set.description != null ? selection.set.description : selection.set.name;
                } else if (selection.list != null && selection.list.size() == 1) {
                    name = ((MediaItem) selection.list.get(0)).displayName;
                }
                dialog.setMessage(name != null ? activity.getString(R.string.delete_file_tip, name) : activity.getString(R.string.delete_video));
                dialog.setOkText(R.string.video_delete);
                break;
            }
            case 4:
                dialog.setTitleRes(R.string.list_delete);
                dialog.setMessage(activity.getString(R.string.delete_file_tip, selection.set.name));
                dialog.setOkText(R.string.delete);
                break;
            case 1:
                dialog.setTitleRes(selection.set != null && selection.set.mediaSetId == -9 ? R.string.remove_from_queue : R.string.video_menu_remove_recent);
                dialog.setMessage("");
                dialog.setOkText(R.string.video_remove);
                break;
            default:
                dialog.setTitleRes(R.string.remove_from_list);
                dialog.setMessage("");
                dialog.setOkText(R.string.video_remove);
                break;
        }
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick(CommonDialog dialog) {
        dialog.dismiss();
        Activity activity = dialog.activity;
        SelectedMedia selection = selection();
        switch (kind) {
            case 2: {
                List<MediaItem> items = items();
                if (!items.isEmpty()) {
                    // Deletes the files; the result callback shows the toast and updates the queue.
                    HideMediaUtils.runTaskForItems(activity, items, false);
                }
                return;
            }
            case 4: {
                ArrayList<MediaSet> sets = new ArrayList<>();
                sets.add(selection.set);
                com.bumptech.glide.e_2.v(sets);
                app.thread.CommonUtils.showToastResId(R.string.delete_success, activity);
                EventBus.getInstance().post(new PlaybackFilter(selection.set.type, -16));
                return;
            }
            case 1:
                if (selection.set.mediaSetId == -9) {
                    // The queue is emptied by removing every item it holds.
                    PlaybackController.getInstance().setQueue(PlaybackController.getInstance().getQueueItems(false));
                    app.thread.CommonUtils.showToastResId(R.string.remove_success, activity);
                    return;
                }
                removeFromSet(activity, selection.set, items());
                return;
            default:
                removeFromSet(activity, selection.set, items());
                return;
        }
    }

    /**
     * Takes the items out of the set (a playlist, or the recently played list) and tells the
     * lists of that set to reload.
     */
    private static void removeFromSet(Activity activity, MediaSet set, List<MediaItem> items) {
        if (items.isEmpty()) {
            return;
        }
        if (com.bumptech.glide.e_2.j0(set.mediaSetId, items)) {
            app.thread.CommonUtils.showToastResId(R.string.remove_success, activity);
            EventBus.getInstance().post(new PlaybackFilter(set.type, set.mediaSetId));
        } else {
            app.thread.CommonUtils.showToastResId(R.string.remove_fail, activity);
        }
    }
}
