/*
 * Builds and handles a popup menu for the media list identified by mediaSetId. createItems chooses
 * the entries from that id, and onItemSelected closes the popup, then routes the chosen entry by
 * its string resource to an activity, to playback, or to a nested menu shown at the same anchor
 * view. The id checks in the two methods mirror each other, so every view-as or sort-by entry that
 * appears has a branch that acts on it.
 */
package app.menu;

import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.ActivityDriveMode;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.VideoSettingsActivity;
import com.prisario.music.activity.music.ThemeActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import app.playback.PlaybackController;

import app.dialog.VideoMenuDialog;

import popup.PopupItem;

import java.util.ArrayList;

public final class ListPopupMenu extends PopupMenuBase {
    public final int mediaSetId;

    public ListPopupMenu(BaseActivity baseActivity, int mediaSetId) {
        // Passing mode 1 to PopupMenuBase selects its placement at the left edge just below the
        // anchor and the gravity that depends on c_2.Y.
        super(baseActivity, false, 1);
        this.mediaSetId = mediaSetId;
        inflateList();
    }

    @Override
    public final ArrayList createItems() {
        int setId = this.mediaSetId;
        ArrayList arrayList = new ArrayList();
        arrayList.add(PopupItem.createTextItem(R.string.shuffle_all));
        // Worked example: id -5 gets seven entries (shuffle, view as, sort by and the four fixed
        // ones), id -6 gets six because it has sort by but not view as, and any other id gets
        // five.
        if (setId == -5 || setId == -4 || setId == -8) {
            arrayList.add(PopupItem.createArrowItem(R.string.view_as));
        }
        if (setId == -5 || setId == -4 || setId == -8 || setId == -6) {
            arrayList.add(PopupItem.createArrowItem(R.string.sort_by));
        }
        arrayList.add(PopupItem.createTextItem(R.string.drive_mode));
        arrayList.add(PopupItem.createTextItem(R.string.equalizer));
        arrayList.add(PopupItem.createTextItem(R.string.video_left_menu_theme));
        arrayList.add(PopupItem.createTextItem(R.string.menu_list_setting));
        return arrayList;
    }

    @Override
    public final void onItemSelected(PopupItem popupItem) {
        int setId = this.mediaSetId;
        BActivity bActivity = this.activity;
        dismiss();
        View view = this.anchor;
        // Entries are matched on textRes against the string ids createItems added; an unknown id
        // falls to default and does nothing, with the popup already dismissed.
        switch (popupItem.textRes) {
            case R.string.drive_mode:
                ActivityDriveMode.startDriveMode(bActivity);
                return;
            case R.string.equalizer:
                AndroidUtil.start(bActivity, ActivityEqualizer.class);
                return;
            case R.string.menu_list_setting:
                AndroidUtil.start(bActivity, VideoSettingsActivity.class);
                return;
            case R.string.shuffle_all:
                PlaybackController.getInstance().loadSet(com.bumptech.glide.c_2.x(0, bActivity), null);
                return;
            case R.string.sort_by:
                // Ids -5, -4 and -6 open SortMenu with types 0, 1 and 2, while -8 opens a
                // VideoMenuDialog of type 4 instead; any other id returns without showing
                // anything.
                if (setId == -5) {
                    new SortMenu((BaseActivity) bActivity, 0).show(view);
                    return;
                } else if (setId == -4) {
                    new SortMenu((BaseActivity) bActivity, 1).show(view);
                    return;
                } else if (setId == -8) {
                    new VideoMenuDialog((BaseActivity) bActivity, 4).show(view);
                    return;
                } else if (setId != -6) {
                    return;
                } else {
                    new SortMenu((BaseActivity) bActivity, 2).show(view);
                    return;
                }
            case R.string.video_left_menu_theme:
                ThemeActivity.start(bActivity);
                return;
            case R.string.view_as:
                // ViewAsMenu receives the raw set id, so it sees the same -5, -4 or -8 that made
                // this entry appear.
                new ViewAsMenu((BaseActivity) bActivity, setId).show(view);
                return;
            default:
                return;
        }
    }
}
