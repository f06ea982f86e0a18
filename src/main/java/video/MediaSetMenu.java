/*
 * Builds and handles a popup menu for one MediaSet, with menuType selecting one of four layouts:
 * 0, 1, 2 and any other value. createItems adds items according to menuType, the set's mediaSetId
 * and whether the host is MainActivity. onItemSelected switches on the same menuType and then on
 * the tapped item's string resource id, so an item acts only if the branch for the current
 * menuType has a case for it. Some actions are handed to TaskExecutor or to
 * AppHelper.getIoExecutor as MediaSetLoader, VideoCheckTask or LastPlayTask objects, each given
 * this menu and a mode number.
 */
package video;

import android.text.TextUtils;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityAddVideoToPlayList;
import com.prisario.music.activity.ActivityDriveMode;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.music.ThemeActivity;
import com.prisario.music.activity.VideoSettingsActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.ActivitySelectMedia;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.model.image.artwork.MusicSetArtworkRequest;
import com.prisario.video.activity.ActivityNetWork;
import com.lb.library.AndroidUtil;

import dialog.SelectedMedia;

import app.common.BaseSingleDbQuery;
import app.dialog.ArtworkDialog;
import app.dialog.CommonDialog;
import app.dialog.NewPlaylistDialog;
import app.dialog.VideoMenuDialog;
import app.event.EventBus;
import app.menu.LastPlayTask;
import app.menu.MediaSetLoader;
import app.menu.PopupMenuBase;
import app.menu.SetSortMenu;
import app.menu.VideoCheckTask;
import app.model.OptionFlag;
import app.playback.PlaybackController;
import popup.PopupItem;
import app.schedule.AppHelper;
import app.task.TaskExecutor;
import app.thread.CommonUtils;
import app.util3.AppUtils;

import java.util.ArrayList;

public final class MediaSetMenu extends PopupMenuBase {
    /**
     * Equals 0, the menuType value that gives the two-item select and add-songs menu.
     */
    public static final int DEFAULT_TYPE;
    /**
     * Fixed at construction; both createItems and onItemSelected branch on it, so they must keep
     * the same case values.
     */
    public final int menuType;
    public final MediaSet mediaSet;

    public MediaSetMenu(BaseActivity baseActivity, MediaSet mediaSet, int i) {
        super(baseActivity, false, 1);
        this.menuType = i;
        this.mediaSet = mediaSet;
        // Runs after menuType and mediaSet are assigned, so anything it triggers can read both.
        inflateList();
    }

    static {
        DEFAULT_TYPE = 0;
    }

    @Override
    public final ArrayList createItems() {
        ArrayList arrayList = new ArrayList();
        // Host activity from the superclass; its type decides which MainActivity-only items are
        // added.
        BActivity bActivity = this.activity;
        MediaSet set = this.mediaSet;
        switch (this.menuType) {
            case 0:
                // An item is identified by its string resource: onItemSelected matches on textRes,
                // so a changed resource id must change in both methods.
                arrayList.add(PopupItem.createTextItem(R.string.main_menu_select));
                arrayList.add(PopupItem.createTextItem(R.string.add_songs));
                // Menu 0 has only select and add songs, matching the two cases it handles in
                // onItemSelected.
                return arrayList;
            case 1:
                arrayList.add(PopupItem.createTextItem(R.string.select));
                arrayList.add(PopupItem.createTextItem(R.string.shuffle_all));
                // A mediaSetId of -1 drops play next, add to queue, add to list and the
                // home-screen shortcut.
                boolean isValidSet = set.mediaSetId != -1;
                if (isValidSet) {
                    arrayList.add(PopupItem.createTextItem(R.string.play_next));
                }
                if (set.mediaSetId != -2 && set.mediaSetId != -11) {
                    arrayList.add(PopupItem.createArrowItem(R.string.sort_by));
                }
                // Rename appears for -5, -4, -8 and for any id above 1, so ids 0 and 1 and other
                // negative ids get none. For example, id 7 gets rename but not artwork, and id -6
                // gets artwork but not rename.
                if (set.mediaSetId == -5 || set.mediaSetId == -4 || set.mediaSetId == -8 || set.mediaSetId > 1) {
                    arrayList.add(PopupItem.createTextItem(R.string.rename));
                }
                if (set.mediaSetId == -5 || set.mediaSetId == -4 || set.mediaSetId == -8 || set.mediaSetId == -6) {
                    arrayList.add(PopupItem.createTextItem(R.string.dlg_manage_artwork));
                }
                if (set.mediaSetId != -1) {
                    arrayList.add(PopupItem.createTextItem(R.string.add_to_queue));
                    arrayList.add(PopupItem.createTextItem(R.string.add_to_list));
                }
                // The shortcut item also needs BaseSingleDbQuery.canPinShortcut to return true for
                // this activity.
                if (isValidSet && BaseSingleDbQuery.canPinShortcut(bActivity)) {
                    arrayList.add(PopupItem.createTextItem(R.string.add_to_home_screen));
                }
                // The clear item keeps R.string.clear as textRes, so onItemSelected still routes
                // it, but it shows the text from AppUtils.getClearTitle; an empty title leaves it
                // out.
                String clearTitle = AppUtils.getClearTitle(bActivity, set);
                if (!TextUtils.isEmpty(clearTitle)) {
                    PopupItem clearItem = PopupItem.createTextItem(R.string.clear);
                    clearItem.text = clearTitle;
                    arrayList.add(clearItem);
                }
                // In this menu, only MainActivity gets drive mode, equalizer, theme and settings.
                if (bActivity instanceof MainActivity) {
                    arrayList.add(PopupItem.createTextItem(R.string.drive_mode));
                    arrayList.add(PopupItem.createTextItem(R.string.equalizer));
                    arrayList.add(PopupItem.createTextItem(R.string.video_left_menu_theme));
                    arrayList.add(PopupItem.createTextItem(R.string.menu_list_setting));
                }
                return arrayList;
            case 2:
                arrayList.add(PopupItem.createTextItem(R.string.add_videos));
                arrayList.add(PopupItem.createTextItem(R.string.main_menu_select));
                arrayList.add(PopupItem.createArrowItem(R.string.view_as));
                if (set.mediaSetId != -2) {
                    arrayList.add(PopupItem.createArrowItem(R.string.sort_by));
                }
                arrayList.add(PopupItem.createTextItem(R.string.video_menu_refresh));
                return arrayList;
            default:
                // MainActivity gets the same seven items whatever the set.
                if (bActivity instanceof MainActivity) {
                    arrayList.add(PopupItem.createTextItem(R.string.main_menu_select));
                    arrayList.add(PopupItem.createTextItem(R.string.video_menu_refresh));
                    arrayList.add(PopupItem.createArrowItem(R.string.sort_by));
                    arrayList.add(PopupItem.createArrowItem(R.string.view_as));
                    arrayList.add(PopupItem.createTextItem(R.string.equalizer));
                    arrayList.add(PopupItem.createTextItem(R.string.video_left_menu_theme));
                    arrayList.add(PopupItem.createTextItem(R.string.slidingmenu_setting));
                } else {
                    arrayList.add(PopupItem.createTextItem(R.string.main_menu_select));
                    // Outside MainActivity, set -2 gets neither view-as nor sort, and shows
                    // remove-recent in place of refresh.
                    if (set.mediaSetId != -2) {
                        arrayList.add(PopupItem.createArrowItem(R.string.view_as));
                        arrayList.add(PopupItem.createArrowItem(R.string.sort_by));
                    }
                    if (set.mediaSetId == -2) {
                        arrayList.add(PopupItem.createTextItem(R.string.video_menu_remove_recent));
                    } else {
                        arrayList.add(PopupItem.createTextItem(R.string.video_menu_refresh));
                    }
                }
                return arrayList;
        }
    }

    @Override
    public final void onItemSelected(PopupItem popupItem) {
        BActivity bActivity = this.activity;
        MediaSet set = this.mediaSet;
        switch (this.menuType) {
            case 0:
                // Closes through window.dismiss() before acting; the other branches call
                // dismiss().
                this.window.dismiss();
                switch (popupItem.textRes) {
                    case R.string.main_menu_select:
                        // An empty set shows a toast instead of opening the editor.
                        if (set.musicCount == 0) {
                            CommonUtils.showToastResId(R.string.list_is_empty, bActivity);
                            return;
                        } else {
                            // The last argument is true here and false in the menuType 1 select
                            // action.
                            ActivityEdit.startEdit(bActivity, set, null, true);
                            return;
                        }
                    case R.string.add_songs:
                        ActivitySelectMedia.start3(bActivity, set);
                        return;
                    default:
                        // Any other id is ignored once the popup has closed.
                        return;
                }
            case 1:
                // The menu closes before any action, so the sort submenu below is shown against
                // the same anchor after this popup is gone.
                dismiss();
                switch (popupItem.textRes) {
                    case R.string.add_songs:
                        ActivitySelectMedia.start3(bActivity, set);
                        return;
                    case R.string.add_to_home_screen:
                        CommonUtils.createShortcut(bActivity, set);
                        return;
                    case R.string.add_to_list:
                        // MediaSetLoader mode 2 starts only when isThrottleElapsed returns true;
                        // otherwise the tap only closes the menu.
                        if (app.util2.AppUtils.isThrottleElapsed()) {
                            TaskExecutor.execute(new MediaSetLoader(this, 2));
                        }
                        return;
                    case R.string.add_to_queue:
                        // MediaSetLoader mode numbers follow the item: 0 play next, 1 add to
                        // queue, 2 add to list, 3 clear.
                        TaskExecutor.execute(new MediaSetLoader(this, 1));
                        return;
                    case R.string.clear:
                        TaskExecutor.execute(new MediaSetLoader(this, 3));
                        return;
                    case R.string.dlg_manage_artwork:
                        // The cast needs this.activity to be a BaseActivity, the type the
                        // constructor takes; the same holds for every getSupportFragmentManager
                        // call and submenu in this method.
                        ArtworkDialog.newInstance(new MusicSetArtworkRequest(set)).show(((BaseActivity) bActivity).getSupportFragmentManager(), null);
                        return;
                    case R.string.drive_mode:
                        ActivityDriveMode.startDriveMode(bActivity);
                        return;
                    case R.string.equalizer:
                        AndroidUtil.start(bActivity, ActivityEqualizer.class);
                        return;
                    case R.string.menu_list_setting:
                        AndroidUtil.start(bActivity, VideoSettingsActivity.class);
                        return;
                    case R.string.play_next:
                        TaskExecutor.execute(new MediaSetLoader(this, 0));
                        return;
                    case R.string.rename:
                        NewPlaylistDialog.newRenameInstance(set, 0).show(((BaseActivity) bActivity).getSupportFragmentManager(), null);
                        return;
                    case R.string.select:
                        if (set.musicCount == 0) {
                            CommonUtils.showToastResId(R.string.list_is_empty, bActivity);
                            return;
                        } else {
                            ActivityEdit.startEdit(bActivity, set, null, false);
                            return;
                        }
                    case R.string.shuffle_all:
                        // Shuffle all hands the whole set to PlaybackController.loadSet with a
                        // null second argument.
                        PlaybackController.getInstance().loadSet(set, null);
                        return;
                    case R.string.sort_by:
                        // Opens SetSortMenu for this set, anchored where this popup was.
                        new SetSortMenu((BaseActivity) bActivity, set, true).show(this.anchor);
                        return;
                    case R.string.video_left_menu_theme:
                        ThemeActivity.start(bActivity);
                        return;
                    default:
                        return;
                }
            case 2:
                dismiss();
                switch (popupItem.textRes) {
                    case R.string.add_videos:
                        ActivityAddVideoToPlayList.start2(bActivity, set);
                        return;
                    case R.string.main_menu_select:
                        // Video select runs VideoCheckTask mode 0 on the IO executor, and last
                        // play uses mode 1.
                        AppHelper.getIoExecutor().execute(new VideoCheckTask(this, 0));
                        return;
                    case R.string.menu_list_setting:
                        AndroidUtil.start(bActivity, VideoSettingsActivity.class);
                        return;
                    case R.string.sort_by:
                        // VideoMenuDialog mode 2 serves sort by and mode 7 serves view as, both
                        // here and in the default branch.
                        new VideoMenuDialog((BaseActivity) bActivity, 2).show(this.anchor);
                        return;
                    case R.string.video_menu_last_play:
                        AppHelper.getIoExecutor().execute(new VideoCheckTask(this, 1));
                        return;
                    case R.string.video_menu_refresh:
                        // Refresh only posts OptionFlag(false) on EventBus.
                        EventBus.getInstance().post(new OptionFlag(false));
                        return;
                    case R.string.view_as:
                        new VideoMenuDialog((BaseActivity) bActivity, 7).show(this.anchor);
                        return;
                    default:
                        return;
                }
            default:
                dismiss();
                switch (popupItem.textRes) {
                    case R.string.equalizer:
                        AndroidUtil.start(bActivity, ActivityEqualizer.class);
                        return;
                    case R.string.main_menu_select:
                        // In this branch, select runs LastPlayTask mode 0 and last play runs mode
                        // 1.
                        AppHelper.getIoExecutor().execute(new LastPlayTask(this, 0));
                        return;
                    case R.string.slidingmenu_setting:
                        // Settings here use slidingmenu_setting, while menuType 1 uses
                        // menu_list_setting for the same VideoSettingsActivity.
                        AndroidUtil.start(bActivity, VideoSettingsActivity.class);
                        return;
                    case R.string.sort_by:
                        new VideoMenuDialog((BaseActivity) bActivity, 2).show(this.anchor);
                        return;
                    case R.string.video_left_menu_theme:
                        ThemeActivity.start(bActivity);
                        return;
                    case R.string.video_menu_last_play:
                        AppHelper.getIoExecutor().execute(new LastPlayTask(this, 1));
                        return;
                    case R.string.video_menu_network:
                        AndroidUtil.start(bActivity, ActivityNetWork.class);
                        return;
                    case R.string.video_menu_refresh:
                        EventBus.getInstance().post(new OptionFlag(false));
                        return;
                    case R.string.video_menu_remove_recent:
                        SelectedMedia selectedMedia = new SelectedMedia();
                        // The set for the remove-recent dialog comes from c_2.E(1, activity), not
                        // from mediaSet.
                        selectedMedia.set = com.bumptech.glide.c_2.E(1, bActivity);
                        // CommonDialog type 4 receives the wrapped set.
                        CommonDialog.newInstance(4, selectedMedia).show(((BaseActivity) bActivity).getSupportFragmentManager(), null);
                        return;
                    case R.string.view_as:
                        new VideoMenuDialog((BaseActivity) bActivity, 7).show(this.anchor);
                        return;
                    default:
                        return;
                }
        }
    }
}
