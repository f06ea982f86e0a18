/*
 * Menu dialog of actions on one folder MediaSet. readArguments takes the set from the "mediaSet"
 * argument, and createMenuItems lists the entries. onMenuItemClick dismisses the menu and
 * dispatches on the clicked entry's string resource. Lock, add-to-list and share become a
 * FolderActionTask on AppHelper's executor. Rename, hide and delete open further dialogs through
 * the host activity's fragment manager.
 */
package app.dialog2;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BaseDialog;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import app.dialog.CommonDialog;
import app.dialog.HideVideoListDialog;
import app.dialog.RenameFolderDialog;
import app.schedule.AppHelper;
import app.util2.ObjectStore;
import app.util4.CommonUtils;
import dialog.SelectedMedia;

import java.util.ArrayList;

public class FolderMenuDialog extends VideoBottomDialog {

    public static final int TYPE_NONE = 0;

    /**
     * Assigned only in readArguments. createMenuItems, getTitle and every click branch dereference
     * it, so they depend on that argument being present.
     */
    public MediaSet set;

    @Override
    public final ArrayList<DialogItem> createMenuItems() {
        ArrayList<DialogItem> menuItemList = new ArrayList<>();
        menuItemList.add(DialogItem.of(R.string.lock_in_private_folder, R.drawable.vector_dialog_lock_in_folder));
        menuItemList.add(DialogItem.of(R.string.hide_from_list, R.drawable.vector_dialog_hide_from_list));
        menuItemList.add(DialogItem.of(R.string.add_to_list, R.drawable.vector_video_dialog_add_to_playlist));
        // Rename is left out only for the folder whose name is exactly "/storage/emulated/0", the
        // primary shared-storage root. That folder gets five entries; any other folder gets six.
        if (!TextUtils.equals(set.name, "/storage/emulated/0")) {
            menuItemList.add(DialogItem.of(R.string.rename, R.drawable.vector_dialog_rename));
        }
        menuItemList.add(DialogItem.of(R.string.share, R.drawable.vector_dialog_share));
        menuItemList.add(DialogItem.of(R.string.video_delete, R.drawable.vector_dialog_delete));
        return menuItemList;
    }

    @Override
    public final void onMenuItemClick(DialogItem menuItem) {
        // Dismissed before dispatch. The tasks and dialogs started below still read set and
        // activity from this instance afterwards.
        dismiss();

        // Cases are R.string IDs, so a label added in createMenuItems acts only if it has a
        // matching case here. The numbers passed to FolderActionTask must match the branches of
        // its switch.
        switch (menuItem.textRes) {
            case R.string.play:
                AppHelper.getExecutor().execute(new FolderActionTask(this, 0));
                break;
            case R.string.play_as_audio:
                AppHelper.getExecutor().execute(new FolderActionTask(this, 1));
                break;
            case R.string.lock_in_private_folder:
                AppHelper.getExecutor().execute(new FolderActionTask(this, 2));
                break;
            case R.string.rename: {
                FragmentActivity fragmentActivity = activity;
                RenameFolderDialog renameDialog = new RenameFolderDialog();
                Bundle bundle = new Bundle();
                // The rename dialog receives the folder under the "data" bundle key.
                bundle.putParcelable("data", set);
                renameDialog.setArguments(bundle);
                renameDialog.show(fragmentActivity.getSupportFragmentManager(), "DialogVideoFolderRename");
                break;
            }
            case R.string.add_to_list:
                AppHelper.getExecutor().execute(new FolderActionTask(this, 3));
                break;
            case R.string.hide_from_list: {
                FragmentActivity fragmentActivity = activity;
                ArrayList<MediaSet> sets = (ArrayList) CommonUtils.newSingletonList(set);
                BaseDialog<BaseActivity> hideDialog = new HideVideoListDialog();
                // Unlike rename, the hide dialog gets its one-element list through ObjectStore
                // under "data", stored before show is called.
                ObjectStore.put(sets, "data");
                hideDialog.show(fragmentActivity.getSupportFragmentManager(), "DialogFolderHideFromList");
                break;
            }
            case R.string.share:
                AppHelper.getExecutor().execute(new FolderActionTask(this, 4));
                break;
            case R.string.video_delete:
                SelectedMedia selectedMedia = new SelectedMedia();
                // Only set is filled in; item is left unset, unlike the single-item menus.
                selectedMedia.set = set;
                CommonDialog.newInstance(1, selectedMedia).show(activity.getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public final void readArguments(Bundle arguments) {
        // Reads the "mediaSet" key. A caller that stores the set under another key leaves set
        // null.
        this.set = arguments.getParcelable("mediaSet");
    }

    @Override
    public final String getTitle() {
        return set.description;
    }
}
