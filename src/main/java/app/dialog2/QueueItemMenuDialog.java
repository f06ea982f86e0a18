/*
 * Menu dialog for one playback-queue item, read from the "music" argument. Online items get a
 * shorter menu and no header share icon. onMenuItemClick dismisses the menu, then removes the item
 * through PlaybackController, opens the playlist activity, calls requestWriteSettings with the
 * track number, or opens the details or delete dialog.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.VideoPlayListActivity;

import app.dialog.CommonDialog;
import app.dialog.MusicDetailDialog;
import app.playback.PlaybackController;
import app.share.ShareUtils;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import dialog.SelectedMedia;

import java.util.ArrayList;

public class QueueItemMenuDialog extends VideoBottomDialog implements View.OnClickListener {

    public MediaItem item;

    @Override
    public final void addTopLayout(LayoutInflater inflater, LinearLayout container) {
        super.addTopLayout(inflater, container);
        // icon1 is looked up after super.addTopLayout, so the superclass layout must contain it.
        // For online items it keeps its layout visibility and gets no listener.
        ImageView icon1 = (ImageView) container.findViewById(R.id.icon1);
        if (!item.online) {
            icon1.setVisibility(View.VISIBLE);
            icon1.setOnClickListener(this);
        }
    }

    @Override
    public final ArrayList<DialogItem> createMenuItems() {
        ArrayList<DialogItem> menuItemList = new ArrayList<>();
        // An offline item gets five entries. An online one gets three: remove_from_queue,
        // video_delete and edit_track_info.
        if (!item.online) {
            menuItemList.add(DialogItem.of(R.string.add_to_list, R.drawable.vector_dialog_add_audio_to_playlist));
        }
        menuItemList.add(DialogItem.of(R.string.remove_from_queue, R.drawable.vector_dialog_remove));
        if (!item.online) {
            menuItemList.add(DialogItem.of(R.string.dlg_ringtone, R.drawable.vector_dialog_set_ringtone));
        }
        menuItemList.add(DialogItem.of(R.string.video_delete, R.drawable.vector_dialog_delete));
        menuItemList.add(DialogItem.of(R.string.edit_track_info, R.drawable.vector_dialog_details));
        return menuItemList;
    }

    @Override
    public final void onMenuItemClick(DialogItem menuItem) {
        dismiss();

        switch (menuItem.textRes) {
            case R.string.share:
                ShareUtils.shareMediaItem(activity, item);
                break;
            case R.string.remove_from_queue:
                // The item is removed from the queue by passing the MediaItem itself, not an
                // index.
                PlaybackController.getInstance().removeItem(item);
                break;
            case R.string.add_to_list:
                // The playlist activity is started only when AppUtils.isThrottleElapsed() returns
                // true.
                if (AppUtils.isThrottleElapsed()) {
                    VideoPlayListActivity.startWithItem(activity, item);
                }
                break;
            case R.string.dlg_ringtone:
                CommonUtils.requestWriteSettings(activity, item.trackNumber);
                break;
            case R.string.edit_track_info:
                MusicDetailDialog.newInstance(item).show(activity.getSupportFragmentManager(), null);
                break;
            case R.string.video_delete:
                SelectedMedia selectedMedia = new SelectedMedia();
                selectedMedia.item = item;
                // CommonDialog mode 1 with only the item set, the same shape as the single-item
                // delete in MediaItemMenuDialog.
                CommonDialog.newInstance(1, selectedMedia).show(activity.getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public final void readArguments(Bundle arguments) {
        this.item = arguments.getParcelable("music");
    }

    @Override
    public final String getTitle() {
        return item.displayName;
    }

    @Override
    public final void onClick(View v) {
        // Only icon1 reacts, and it is given this listener only for offline items.
        if (v.getId() == R.id.icon1) {
            dismiss();
            ShareUtils.shareMediaItem(activity, item);
        }
    }
}
