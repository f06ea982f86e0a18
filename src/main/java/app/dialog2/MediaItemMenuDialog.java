/*
 * Menu dialog for one media item viewed inside a media set. newInstance packs the item and set
 * under "music" and "set", and readArguments unpacks them. createMenuItems picks entries from the
 * set's mediaSetId. onMenuItemClick dismisses the menu, then acts through the host activity: queue
 * changes via PlaybackController, tag and audio editors started as activities, dialogs for
 * artwork, details, removal and deletion, and lock or unlock through e_2. onClick gives two header
 * icons the share and details actions.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.image.artwork.MusicArtworkRequest;

import app.audio.frame.FrameParser;
import app.dialog.ArtworkDialog;
import app.dialog.CommonDialog;
import app.dialog.MusicDetailDialog;
import app.playback.PlaybackController;
import app.share.ShareUtils;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util4.CommonUtils;
import dialog.SelectedMedia;

import java.util.ArrayList;

public class MediaItemMenuDialog extends VideoBottomDialog implements View.OnClickListener {

    /**
     * Both fields are set only in readArguments. getTitle, createMenuItems and the click handlers
     * dereference them.
     */
    public MediaItem item;
    public MediaSet set;

    public static MediaItemMenuDialog newInstance(MediaItem item, MediaSet mediaSet) {
        MediaItemMenuDialog dialog = new MediaItemMenuDialog();
        Bundle bundle = new Bundle();
        // These keys must stay equal to the ones read back in readArguments.
        bundle.putParcelable("music", item);
        bundle.putParcelable("set", mediaSet);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Only delegates. Any header views, including icon1 and icon2, come from the superclass.
     */
    @Override
    public final void addTopLayout(LayoutInflater inflater, LinearLayout container) {
        super.addTopLayout(inflater, container);
    }

    @Override
    public final ArrayList<DialogItem> createMenuItems() {
        ArrayList<DialogItem> menuItemList = new ArrayList<>();

        menuItemList.add(DialogItem.of(R.string.play_next, R.drawable.vector_dialog_as_next_play));
        menuItemList.add(DialogItem.of(R.string.add_to_queue, R.drawable.vector_dialog_add_audio_to_queue));
        // A set with mediaSetId -14 gets a reduced list: unlock and track info, instead of the
        // seven entries for editing, ringtone, artwork, lock and info.
        if (set.mediaSetId != -14) {
            menuItemList.add(DialogItem.of(R.string.add_to_list, R.drawable.vector_dialog_add_audio_to_playlist));
            menuItemList.add(DialogItem.of(R.string.audio_editor_title, R.drawable.vector_dialog_audio_cut));
            menuItemList.add(DialogItem.of(R.string.dlg_ringtone, R.drawable.vector_dialog_set_ringtone));
            menuItemList.add(DialogItem.of(R.string.edit_tags, R.drawable.vector_menu_edit));
            menuItemList.add(DialogItem.of(R.string.dlg_manage_artwork, R.drawable.vector_dialog_artwork));
            menuItemList.add(DialogItem.of(R.string.video_lock, R.drawable.vector_video_lock));
            menuItemList.add(DialogItem.of(R.string.edit_track_info, R.drawable.vector_dialog_details));
        } else {
            menuItemList.add(DialogItem.of(R.string.video_unlock, R.drawable.vector_video_unlock));
            menuItemList.add(DialogItem.of(R.string.edit_track_info, R.drawable.vector_dialog_details));
        }
        menuItemList.add(DialogItem.of(R.string.share, R.drawable.vector_dialog_share));
        // Worked cases: mediaSetId 7, -2 or -11 gives "remove", which sends both item and set. Ids
        // -3, 0 or -14 give "delete", which sends only the item.
        if (set.mediaSetId == -11 || set.mediaSetId == -2 || set.mediaSetId > 0) {
            menuItemList.add(DialogItem.of(R.string.video_remove, R.drawable.vector_dialog_remove));
        } else {
            menuItemList.add(DialogItem.of(R.string.video_delete, R.drawable.vector_dialog_delete));
        }
        return menuItemList;

    }

    @Override
    public final void onMenuItemClick(DialogItem menuItem) {
        dismiss();

        switch (menuItem.textRes) {
            case R.string.add_to_list:
                // The playlist activity is started only when AppUtils.isThrottleElapsed() returns
                // true.
                if (AppUtils.isThrottleElapsed()) {
                    VideoPlayListActivity.startWithItem(activity, item);
                }
                break;
            case R.string.add_to_queue:
                // Both queue entries pass index 0 and a one-element list built from item.
                PlaybackController.getInstance().addItemsAt(activity, 0, (ArrayList) CommonUtils.newSingletonList(item));
                break;
            case R.string.play_next:
                PlaybackController.getInstance().addItemsToQueue(activity, 0, (ArrayList) CommonUtils.newSingletonList(item));
                break;
            case R.string.dlg_ringtone:
                // Passes the item's trackNumber, not the item itself.
                CommonUtils.requestWriteSettings(activity, item.trackNumber);
                break;
            case R.string.edit_tags: {
                Intent intent = new Intent(activity, ActivityEditTags.class);
                intent.putExtra("KEY_MUSIC", item);
                activity.startActivity(intent);
                break;
            }
            case R.string.audio_editor_title: {
                // The extension comes from item.title and must be a key of
                // FrameParser.supportedFormats. Otherwise a format_not_support toast naming that
                // extension is shown and the editor is not started.
                String extension = FileUtils.getFileExtension(item.title, false);
                if (!FrameParser.supportedFormats.containsKey(extension)) {
                    app.thread.CommonUtils.showToastSafe(activity, 0, activity.getString(R.string.format_not_support, extension));
                    break;
                }
                Intent intent = new Intent(activity, ActivityAudioEditor.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("music", item);
                // The editor gets the item nested in a Bundle under the "music_bundle" extra,
                // while edit_tags passes it directly as "KEY_MUSIC".
                intent.putExtra("music_bundle", bundle);
                activity.startActivity(intent);
                break;
            }
            case R.string.share:
                ShareUtils.shareMediaItem(activity, item);
                break;
            case R.string.video_unlock:
                // Unlock passes the item with its own mediaType. Lock passes the same values plus
                // false.
                com.bumptech.glide.e_2.r0(activity, item, item.mediaType);
                break;
            case R.string.video_lock:
                com.bumptech.glide.e_2.s0(activity, item, item.mediaType, false);
                break;
            case R.string.dlg_manage_artwork:
                ArtworkDialog artworkDialog = ArtworkDialog.newInstance(new MusicArtworkRequest(item));
                artworkDialog.show(activity.getSupportFragmentManager(), null);
                break;
            case R.string.edit_track_info:
                MusicDetailDialog.newInstance(item).show(activity.getSupportFragmentManager(), null);
                break;
            case R.string.video_remove: {
                SelectedMedia selectedMedia = new SelectedMedia();
                selectedMedia.item = item;
                selectedMedia.set = set;
                // CommonDialog mode 2 with both item and set filled, against mode 1 with only the
                // item for delete below.
                CommonDialog.newInstance(2, selectedMedia).show(activity.getSupportFragmentManager(), null);
                break;
            }
            case R.string.video_delete: {
                SelectedMedia selectedMedia = new SelectedMedia();
                selectedMedia.item = item;
                CommonDialog.newInstance(1, selectedMedia).show(activity.getSupportFragmentManager(), null);
                break;
            }
        }
    }

    @Override
    public final void readArguments(Bundle arguments) {
        this.item = arguments.getParcelable("music");
        this.set = arguments.getParcelable("set");
    }

    @Override
    public final String getTitle() {
        // The menu title is the item's displayName, which must be non-null by this point since
        // item is dereferenced.
        return item.displayName;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon1:
                dismiss();
                ShareUtils.shareMediaItem(activity, item);
                break;
            case R.id.icon2:
                dismiss();
                MusicDetailDialog.newInstance(item).show(activity.getSupportFragmentManager(), null);
                break;
        }
    }
}
