/*
 * Action menu for one media item. readArguments loads the item and its set from the argument
 * bundle, createMenuItems builds the rows, and onMenuItemClick dismisses the menu and then
 * dispatches on the chosen row's string resource to queueing, playlist, removal, lock, delete,
 * info or share handlers. The menu title is the item's display name.
 */
package app.dialog;

import android.os.Bundle;

import com.elift.hdplayer.R;
import app.schedule.AppHelper;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.VideoPlayListActivity;

import java.util.ArrayList;

import app.util4.CommonUtils;
import app.playback.PlaybackController;
import app.dialog2.DialogItem;
import app.dialog2.VideoBottomDialog;
import app.util3.AppUtils;
import app.video.ui.UiActionTask;
import dialog.SelectedMedia;

public class VideoItemMenuDialog extends VideoBottomDialog {
    public MediaItem mediaItem;
    public MediaSet mediaSet;

    @Override
    public final ArrayList createMenuItems() {
        ArrayList items = new ArrayList();
        items.add(DialogItem.of(R.string.play_next, R.drawable.vector_dialog_as_next_play));
        items.add(DialogItem.of(R.string.add_to_queue, R.drawable.vector_dialog_add_audio_to_queue));
        items.add(DialogItem.of(R.string.add_to_list, R.drawable.vector_video_dialog_add_to_playlist));
        items.add(DialogItem.of(R.string.video_remove, R.drawable.vector_dialog_remove));
        // The lock row appears only for a video item. For a null item, or one that is not a video,
        // the menu has seven rows instead of eight.
        if (mediaItem != null && mediaItem.isVideo()) {
            items.add(DialogItem.of(R.string.video_lock, R.drawable.vector_video_lock));
        }
        items.add(DialogItem.of(R.string.video_delete, R.drawable.vector_dialog_delete));
        items.add(DialogItem.of(R.string.video_info, R.drawable.vector_dialog_details));
        items.add(DialogItem.of(R.string.share, R.drawable.vector_dialog_share));
        return items;
    }

    @Override
    public final void onMenuItemClick(DialogItem item) {
        // The menu closes before any action runs, including the actions that open another dialog
        // or screen.
        dismiss();
        // Rows are matched by their string resource id, so each case label has to equal a textRes
        // given in createMenuItems.
        switch (item.textRes) {
            case R.string.play_next:
                // Sets the controller's shared title field to the playlist string before the
                // one-item list is queued.
                PlaybackController.getInstance().title = activity.getResources().getString(R.string.player_playlist);
                PlaybackController.getInstance().addItemsToQueue(activity, 2, (ArrayList) CommonUtils.newSingletonList(mediaItem));
                return;
            case R.string.add_to_queue:
                PlaybackController.getInstance().addItemsAt(activity, 2, (ArrayList) CommonUtils.newSingletonList(mediaItem));
                return;
            case R.string.add_to_list:
                // When the throttle check fails, the tap is dropped with no feedback.
                if (app.util2.AppUtils.isThrottleElapsed())
                    VideoPlayListActivity.startWithItem(activity, mediaItem);
                return;
            case R.string.video_remove:
                // Removal is handed to the IO executor rather than run on the calling thread.
                AppHelper.getIoExecutor().execute(new UiActionTask(this, 24));
                return;
            case R.string.video_lock:
                com.bumptech.glide.e_2.s0(activity, mediaItem, mediaItem.mediaType, false);
                return;
            case R.string.video_delete: {
                // Deletion goes through CommonDialog, with the item wrapped in a SelectedMedia;
                // nothing is deleted directly here.
                SelectedMedia selectedMedia = new SelectedMedia();
                selectedMedia.item = mediaItem;
                CommonDialog.newInstance(1, selectedMedia).show(activity.getSupportFragmentManager(), null);
                return;
            }
            case R.string.video_info:
                // Music items open MusicDetailDialog, and every other item, videos included, opens
                // VideoInfoDialog2.
                if (mediaItem.isMusic()) {
                    MusicDetailDialog.newInstance(mediaItem).show(activity.getSupportFragmentManager(), null);
                } else {
                    VideoInfoDialog2.newInstance(mediaItem).show(activity.getSupportFragmentManager(), null);
                }
                return;
            case R.string.share:
                AppUtils.shareMediaItem(activity, mediaItem);
                return;
            default:
        }
    }

    @Override
    public final void readArguments(Bundle bundle) {
        // Both values are read as parcelables, and a missing key leaves its field null.
        mediaItem = bundle.getParcelable("mediaItem");
        mediaSet = bundle.getParcelable("mediaSet");
    }

    @Override
    public final String getTitle() {
        // Requires readArguments to have set a non-null mediaItem; otherwise this throws a
        // NullPointerException.
        return this.mediaItem.displayName;
    }
}
