/*
 * One popup class serves three kinds of target, selected by the constructor used: a single
 * MediaItem, a list of MediaSet playlists, or a CustomSpinner whose entries become the menu rows.
 * Each constructor sets type and target before inflateList(). createItems and onItemSelected both
 * switch on type and cast target to match, so constructor, type and target must stay paired or the
 * casts fail. Chosen entries open dialogs or activities, or run MediaSetItemLoader or PlaylistTask
 * on the IO executor with this menu as owner.
 */
package app.menu;

import android.content.Intent;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityDriveMode;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.activity.VideoSettingsActivity;
import com.prisario.music.activity.music.ThemeActivity;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.image.artwork.MusicArtworkRequest;
import com.prisario.music.view.CustomSpinner;
import com.lb.library.AndroidUtil;

import app.dialog.ArtworkDialog;
import app.dialog.CommonDialog;
import app.dialog.MusicDetailDialog;
import app.dialog.NewPlaylistDialog;
import app.dialog.RecoveryListDialog;
import app.dialog.VideoMenuDialog;
import app.schedule.AppHelper;
import app.share.ShareUtils;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.util2.ObjectStore;
import dialog.SelectedMedia;
import popup.PopupItem;

import java.util.ArrayList;
import java.util.List;

public final class MediaMenu extends PopupMenuBase {
    @Override
    public final ArrayList createItems() {
        switch (type) {
            case NONE:
                ArrayList list = new ArrayList();
                // Online items leave out the local-only actions: an offline item gets eight rows,
                // an online one only edit_track_info and delete.
                if (!((MediaItem) this.target).online) {
                    list.add(PopupItem.createTextItem(R.string.add_to_list));
                }
                if (!((MediaItem) this.target).online) {
                    list.add(PopupItem.createTextItem(R.string.dlg_more_view_album));
                    list.add(PopupItem.createTextItem(R.string.dlg_more_view_artist));
                }
                list.add(PopupItem.createTextItem(R.string.edit_track_info));
                if (!((MediaItem) this.target).online) {
                    list.add(PopupItem.createTextItem(R.string.dlg_manage_artwork));
                    list.add(PopupItem.createTextItem(R.string.dlg_ringtone));
                    list.add(PopupItem.createTextItem(R.string.share));
                }
                list.add(PopupItem.createTextItem(R.string.delete));
                return list;
            // Playlist-list menu; its entries are fixed and do not depend on the list contents.
            case 1:
                ArrayList arrayList = new ArrayList();
                arrayList.add(PopupItem.createTextItem(R.string.select));
                arrayList.add(PopupItem.createArrowItem(R.string.sort_by));
                arrayList.add(PopupItem.createTextItem(R.string.list_backup));
                arrayList.add(PopupItem.createTextItem(R.string.list_recovery));
                arrayList.add(PopupItem.createTextItem(R.string.list_delete_empty));
                arrayList.add(PopupItem.createTextItem(R.string.drive_mode));
                arrayList.add(PopupItem.createTextItem(R.string.equalizer));
                arrayList.add(PopupItem.createTextItem(R.string.video_left_menu_theme));
                arrayList.add(PopupItem.createTextItem(R.string.menu_list_setting));
                return arrayList;
            default:
                ArrayList arrayList2 = new ArrayList();
                // Spinner rows use their index as textRes and the entry string as text;
                // onItemSelected reads textRes back as the chosen index, so picking the third
                // entry yields 2.
                for (int i = 0; i < ((CustomSpinner) this.target).entries.length; i++) {
                    PopupItem createTextItem = PopupItem.createTextItem(i);
                    createTextItem.text = ((CustomSpinner) this.target).entries[i];
                    arrayList2.add(createTextItem);
                }
                return arrayList2;
        }
    }


    /**
     * Single-item menu (type NONE); the item is cast back to MediaItem for every action.
     */
    public MediaMenu(BaseActivity activity, MediaItem item) {
        super(activity, false, 1);
        this.type = NONE;
        this.target = item;
        inflateList();
    }


    /**
     * Playlist menu (type 1); data may be null, and the select action replaces a null list with an
     * empty one.
     */
    public MediaMenu(BaseActivity activity, ArrayList data) {
        super(activity, false, 1);
        this.type = 1;
        this.target = data;
        inflateList();
    }

    @Override
    public final void onItemSelected(PopupItem item) {
        switch (type) {
            case NONE:
                dismiss();
                switch (item.textRes) {
                    case R.string.add_to_list:
                        // When AppUtils.isThrottleElapsed() returns false, the tap is ignored.
                        if (AppUtils.isThrottleElapsed()) {
                            VideoPlayListActivity.startWithItem(activity, (MediaItem) target);
                        }
                        return;
                    case R.string.edit_track_info:
                        MusicDetailDialog.newInstance((MediaItem) target).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                        return;
                    case R.string.dlg_more_view_album:
                        // Album and artist lookups both run MediaSetItemLoader on the IO executor,
                        // passing 0 for album and 1 for artist.
                        AppHelper.getIoExecutor().execute(new MediaSetItemLoader(this, 0));
                        return;
                    case R.string.dlg_more_view_artist:
                        AppHelper.getIoExecutor().execute(new MediaSetItemLoader(this, 1));
                        return;
                    case R.string.delete:
                        // Deletion is not done here: the item is wrapped in SelectedMedia and
                        // handed to CommonDialog mode 1.
                        SelectedMedia selectedMedia = new SelectedMedia();
                        selectedMedia.item = (MediaItem) target;
                        CommonDialog.newInstance(1, selectedMedia).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                        return;
                    case R.string.dlg_manage_artwork:
                        ArtworkDialog.newInstance(new MusicArtworkRequest((MediaItem) target)).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                        return;
                    case R.string.share:
                        ShareUtils.shareMediaItem(activity, (MediaItem) target);
                        return;
                    case R.string.dlg_ringtone:
                        // Passes the item's trackNumber, not the item itself, to
                        // requestWriteSettings.
                        app.util4.CommonUtils.requestWriteSettings(activity, ((MediaItem) target).trackNumber);
                        return;
                }
                return;
            case 1:
                dismiss();
                switch (item.textRes) {
                    case R.string.select:
                        // A null list is swapped for an empty one so the loop below does not fail;
                        // the action then ends with the empty-playlist toast.
                        if (((List) target) == null) {
                            this.target = new ArrayList();
                        }
                        ArrayList newData = new ArrayList();


                        // Only sets with mediaSetId above 1 are passed on. For example, ids 1, 3
                        // and 7 leave 3 and 7, while a list holding only id 1 gives the toast.
                        for (MediaSet set : (List<MediaSet>) target) {
                            if (set.mediaSetId > 1) {
                                newData.add(set);
                            }
                        }


                        if (newData.isEmpty()) {
                            CommonUtils.showToastResId(R.string.playlist_is_empty, this.activity);
                        } else {
                            int editMode = ActivityPlaylistEdit.MODE;
                            // The filtered list is put into ObjectStore under the key
                            // "ActivityPlaylistEdit" before the activity starts, so it is already
                            // stored when that screen is created.
                            ObjectStore.put(newData, "ActivityPlaylistEdit");
                            activity.startActivity(new Intent(activity, ActivityPlaylistEdit.class));
                        }
                        return;

                    case R.string.video_left_menu_theme:
                        ThemeActivity.start(activity);
                        return;
                    case R.string.new_list:
                        NewPlaylistDialog.newInstance(0).show(((BaseActivity) activity).getSupportFragmentManager(), null);
                        return;
                    case R.string.sort_by:
                        // Sorting for the playlist list uses VideoMenuDialog mode 5, shown on this
                        // popup's anchor.
                        new VideoMenuDialog((BaseActivity) this.activity, 5).show(super.anchor);
                        return;
                    case R.string.menu_list_setting:
                        AndroidUtil.start(activity, VideoSettingsActivity.class);
                        return;
                    case R.string.list_backup:
                        // Backup (mode 0) and removal of empty lists (mode 1) run as PlaylistTask
                        // on the IO executor; PlaylistTask reports back through toasts on this
                        // menu's activity.
                        AppHelper.getIoExecutor().execute(new PlaylistTask(this, 0));
                        return;
                    case R.string.list_delete_empty:
                        AppHelper.getIoExecutor().execute(new PlaylistTask(this, 1));
                        return;
                    case R.string.list_recovery:
                        new RecoveryListDialog().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                        return;
                    case R.string.drive_mode:
                        ActivityDriveMode.startDriveMode(activity);
                        return;
                    case R.string.equalizer:
                        AndroidUtil.start(activity, ActivityEqualizer.class);
                        return;
                }
                return;
            default:
                dismiss();
                // Choosing the current selection again does nothing. Otherwise the index is
                // stored, the label is refreshed and the listener is told, with both position and
                // id set to the index and no view or parent.
                if (((CustomSpinner) target).selection != item.textRes) {
                    ((CustomSpinner) target).selection = item.textRes;
                    ((CustomSpinner) this.target).updateText();
                    if (((CustomSpinner) this.target).itemClickListener != null) {
                        ((CustomSpinner) this.target).itemClickListener.onItemClick(null, null, item.textRes, item.textRes);
                    }
                }
        }
    }


    /**
     * Spinner menu (type 2); any type other than 0 or 1 falls into the spinner branches.
     */
    public MediaMenu(CustomSpinner nullVal, BaseActivity activity) {
        super(activity, false, 1);
        this.type = 2;
        this.target = nullVal;
        inflateList();
    }

    // a MediaItem, a list of MediaSet or a CustomSpinner, depending on type
    public Object target;
    // 0: single media item, 1: playlist list, 2: spinner entries
    public final int type;
    public static final int NONE = 0;
}
