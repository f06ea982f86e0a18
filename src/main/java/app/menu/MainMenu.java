/*
 * Builds the main popup menu, whose entries depend on type, and routes each chosen entry to an
 * activity launch, a nested sort or view menu, or a toast. The constructor stores type and count
 * before inflateList(). createItems reads type to decide whether the view_as entry exists, and
 * onItemSelected reads both fields to choose between the video screens (type 0) and the other
 * screens.
 */
package app.menu;

import android.content.Intent;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.video.SecuritySettingActivity;
import com.prisario.music.activity.music.ThemeActivity;
import com.prisario.music.activity.video.VideoEditActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import app.dialog.VideoMenuDialog;
import app.thread.CommonUtils;
import app.ui.misc.RequestCodes;
import popup.PopupItem;

import java.util.ArrayList;

public final class MainMenu extends PopupMenuBase {
    @Override
    public final ArrayList createItems() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(PopupItem.createTextItem(R.string.main_menu_select));
        arrayList.add(PopupItem.createArrowItem(R.string.sort_by));
        // Only type 0 gets view_as, so type 0 yields six items and any other type yields five.
        if (type == 0) {
            arrayList.add(PopupItem.createArrowItem(R.string.view_as));
        }
        arrayList.add(PopupItem.createTextItem(R.string.equalizer));
        arrayList.add(PopupItem.createTextItem(R.string.video_left_menu_theme));
        arrayList.add(PopupItem.createTextItem(R.string.security_settings));
        return arrayList;
    }


    public MainMenu(BaseActivity activity, int type, int fileCount) {
        super(activity, false, 1);
        this.type = type;
        this.count = fileCount;
        inflateList();
    }

    @Override
    public final void onItemSelected(PopupItem item) {
        // The popup is dismissed first, before any branch launches a screen or opens another menu
        // on the same anchor.
        dismiss();
        switch (item.textRes) {
            case R.string.main_menu_select:
                // With no files there is nothing to select, so a toast replaces the edit screen;
                // the count check comes before the type check, so it applies to both kinds of
                // screen.
                if (count == 0) {
                    CommonUtils.showToastSafe(activity, 1, activity.getResources().getString(R.string.no_media_file_tips));
                    return;
                } else if (type == 0) {
                    VideoEditActivity.start(activity, new MediaSet(-14));
                    return;
                } else {
                    Intent i = new Intent(activity, ActivityEdit.class);
                    i.putExtra("set", new MediaSet(-14));
                    activity.startActivity(i);
                    return;
                }
            case R.string.sort_by:
                // Type 0 opens a VideoMenuDialog in mode 2; other types get a SetSortMenu for
                // MediaSet -14 with its header row shown.
                if (type == 0) {
                    new VideoMenuDialog((BaseActivity) this.activity, 2).show(super.anchor);
                    return;
                }
                new SetSortMenu((BaseActivity) this.activity, new MediaSet(-14), true).show(super.anchor);
                return;
            case R.string.equalizer:
                AndroidUtil.start(activity, ActivityEqualizer.class);
                return;
            case R.string.security_settings:
                Intent intent = new Intent(activity, SecuritySettingActivity.class);
                // Started for a result, so the outcome returns to the activity's onActivityResult
                // under RequestCodes.SECURITY_SETTING.
                activity.startActivityForResult(intent, RequestCodes.SECURITY_SETTING);
                return;
            case R.string.view_as:
                new VideoMenuDialog((BaseActivity) activity, 7).show(super.anchor);
                return;
            case R.string.video_left_menu_theme:
                AndroidUtil.start(activity, ThemeActivity.class);
                return;
        }
    }

    public final int count;
    public final int type;
}
