/*
 * Menu dialog for the selected video folders, offering share, add to list and hide from list. The
 * media sets come from ObjectStore when the arguments are read. A tap dismisses the dialog and
 * then either shows HideVideoListDialog or runs a FolderTask on the IO executor.
 */
package app.dialog2;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.dialog.HideVideoListDialog;
import app.schedule.AppHelper;
import app.util2.ObjectStore;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BaseDialog;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoMoreDialog extends VideoBottomDialog {
    /**
     * Matches FolderTask's mode 0, which opens the playlist screen.
     */
    public static final int MODE_ADD_TO_LIST = 0;
    public List<MediaSet> mediaSets;

    @Override
    public final void onMenuItemClick(DialogItem dialogItem) {
        dismiss();
        FragmentActivity activity;
        // Rows are told apart by their text resource id, so each DialogItem's textRes must be one
        // of the three strings below for a tap to do anything.
        int texRes = dialogItem.textRes;
        if (texRes == R.string.hide_from_list) {
            activity = this.activity;
            List<MediaSet> mediaSets2 = mediaSets;
            BaseDialog<BaseActivity> dialog = new HideVideoListDialog();
            // HideVideoListDialog gets the sets through ObjectStore under the key data, stored
            // before it is shown.
            ObjectStore.put(mediaSets2, "data");
            dialog.show(activity.getSupportFragmentManager(), "DialogFolderHideFromList");
        } else if (texRes == R.string.add_to_list) {
            AppHelper.getIoExecutor().execute(new FolderTask(this, 0));
        } else if (texRes == R.string.share) {
            AppHelper.getIoExecutor().execute(new FolderTask(this, 1));
        }
    }

    @Override
    public final void readArguments(Bundle bundle) {
        // BaseBottomDialog calls this only when an arguments bundle exists, so the dialog must be
        // shown with arguments set, even an empty bundle, or mediaSets stays null.
        this.mediaSets = (List<MediaSet>) ObjectStore.get("mediaSets", false);
    }

    @Override
    public final String getTitle() {
        // Formats the number of selected sets into the title, for example 3 for three folders.
        return activity.getString(R.string.video_folder_count_multiple, CommonUtils.sizeOf(this.mediaSets));
    }

    @Override
    public final ArrayList createMenuItems() {
        ArrayList items = new ArrayList();
        // The order here is the top-to-bottom order of the rows.
        items.add(DialogItem.of(R.string.share, R.drawable.vector_dialog_share));
        items.add(DialogItem.of(R.string.add_to_list, R.drawable.vector_video_dialog_add_to_playlist));
        items.add(DialogItem.of(R.string.hide_from_list, R.drawable.vector_dialog_hide_from_list));
        return items;
    }
}
