/*
 * Menu dialog for one MediaSet. newInstance stores it under "set" and readArguments restores it.
 * createMenuItems builds entries from mediaSetId ranges and specific negative ids. onMenuItemClick
 * dismisses the menu, then either opens a dialog or shortcut on the host activity or runs a
 * SetActionTask on ExecutorFactory.io() or TaskExecutor. That task reads set and activity back
 * from this dialog. onDestroyView calls setActivityLightMode when the host is MainActivity.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.model.image.artwork.MusicSetArtworkRequest;

import app.dialog.ArtworkDialog;
import app.dialog.CommonDialog;
import app.dialog.NewPlaylistDialog;
import app.schedule.AppHelper;
import app.common.BaseSingleDbQuery;
import app.task.TaskExecutor;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import dialog.SelectedMedia;

import java.util.ArrayList;

public class MediaSetMenuDialog extends VideoBottomDialog implements View.OnClickListener {

    public static final int TYPE_NONE = 0;

    public MediaSet set;

    public static MediaSetMenuDialog newInstance(MediaSet set) {
        MediaSetMenuDialog dialog = new MediaSetMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", set);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final void addTopLayout(LayoutInflater inflater, LinearLayout container) {
        super.addTopLayout(inflater, container);
    }

    @Override
    public final ArrayList<DialogItem> createMenuItems() {
        ArrayList<DialogItem> menuItemList = new ArrayList<>();
        menuItemList.add(DialogItem.of(R.string.operation_play, R.drawable.vector_dialog_play));
        menuItemList.add(DialogItem.of(R.string.play_next, R.drawable.vector_dialog_as_next_play));
        menuItemList.add(DialogItem.of(R.string.add_to_queue, R.drawable.vector_dialog_add_audio_to_queue));
        // Ids above 3, for example 4, get rename, artwork, shortcut, share and list delete. Id 3
        // passes only the >= 3 shortcut test and the > 0 share test.
        if (set.mediaSetId > 3) {
            menuItemList.add(DialogItem.of(R.string.list_rename, R.drawable.vector_dialog_rename));
        }
        // Add-to-list is limited to these seven negative ids; no positive or zero id gets it.
        if (set.mediaSetId == -5 ||
                set.mediaSetId == -6 ||
                set.mediaSetId == -4 ||
                set.mediaSetId == -8 ||
                set.mediaSetId == -3 ||
                set.mediaSetId == -2 ||
                set.mediaSetId == -11
        ) {
            menuItemList.add(DialogItem.of(R.string.add_to_list, R.drawable.vector_dialog_add_audio_to_playlist));
        }
        if (set.mediaSetId == -5 ||
                set.mediaSetId == -6 ||
                set.mediaSetId == -4 ||
                set.mediaSetId == -8 ||
                set.mediaSetId > 3) {
            menuItemList.add(DialogItem.of(R.string.dlg_manage_artwork, R.drawable.vector_dialog_artwork));
        }
        // Only -6 offers hiding. getTitle also treats -6 specially by showing description.
        if (set.mediaSetId == -6) {
            menuItemList.add(DialogItem.of(R.string.dlg_hide_folder, R.drawable.vector_dialog_hide));
        }
        // The shortcut entry also needs BaseSingleDbQuery.canPinShortcut(activity), so activity must
        // be attached when the menu is built.
        if ((set.mediaSetId == -5 ||
                set.mediaSetId == -3 ||
                set.mediaSetId == -2 ||
                set.mediaSetId == -11 ||
                set.mediaSetId == -6 ||
                set.mediaSetId == -4 ||
                set.mediaSetId == -8 ||
                set.mediaSetId >= 3) && BaseSingleDbQuery.canPinShortcut(activity)) {
            menuItemList.add(DialogItem.of(R.string.add_to_home_screen, R.drawable.vector_dialog_add_to_screen));
        }
        // Ids 1 and 2 get share through > 0 but no rename, artwork, shortcut or delete. Id 0
        // matches none of the conditional tests and ends with just the three playback entries.
        if (set.mediaSetId == -5 || set.mediaSetId == -6 || set.mediaSetId == -4 || set.mediaSetId == -8 ||
                set.mediaSetId > 0) {
            menuItemList.add(DialogItem.of(R.string.share, R.drawable.vector_dialog_share));
        }

        if (set.mediaSetId > 3) {
            menuItemList.add(DialogItem.of(R.string.list_delete, R.drawable.vector_dialog_delete));
        }
        // These four ids get video_delete and ids above 3 get list_delete. The groups do not
        // overlap, so at most one delete entry appears, and both open the same CommonDialog mode
        // 3.
        if (set.mediaSetId == -5 || set.mediaSetId == -6 || set.mediaSetId == -4 || set.mediaSetId == -8) {
            menuItemList.add(DialogItem.of(R.string.video_delete, R.drawable.vector_dialog_delete));
        }
        return menuItemList;
    }

    @Override
    public final void onMenuItemClick(DialogItem menuItem) {
        // Dismissed first; SetActionTask still reads set and activity from this instance on its
        // worker thread.
        dismiss();
        switch (menuItem.textRes) {
            case R.string.operation_play:
                // The number selects a branch in SetActionTask's switch. play_next and hide-folder
                // go to TaskExecutor; the others go to ExecutorFactory.io().
                ExecutorFactory.io().execute(new SetActionTask(this, 0));
                break;
            case R.string.play_next:
                TaskExecutor.execute(new SetActionTask(this, 1));
                break;
            case R.string.add_to_queue:
                ExecutorFactory.io().execute(new SetActionTask(this, 2));
                break;
            case R.string.list_rename:
                NewPlaylistDialog.newRenameInstance(set, 1).show(activity.getSupportFragmentManager(), null);
                break;
            case R.string.add_to_list:
                // The task is queued only when AppUtils.isThrottleElapsed() returns true.
                if (AppUtils.isThrottleElapsed()) {
                    ExecutorFactory.io().execute(new SetActionTask(this, 3));
                }
                break;
            case R.string.add_to_home_screen:
                // The shortcut is created directly on the calling thread, with no task.
                CommonUtils.createShortcut(activity, set);
                break;
            case R.string.dlg_hide_folder:
                TaskExecutor.execute(new SetActionTask(this, 5));
                break;
            case R.string.share:
                ExecutorFactory.io().execute(new SetActionTask(this, 4));
                break;
            case R.string.list_delete:
            case R.string.video_delete:
                SelectedMedia selectedMedia = new SelectedMedia();
                selectedMedia.set = set;
                CommonDialog.newInstance(3, selectedMedia).show(activity.getSupportFragmentManager(), null);
                break;
            case R.string.dlg_manage_artwork:
                ArtworkDialog artworkDialog = ArtworkDialog.newInstance(new MusicSetArtworkRequest(set));
                artworkDialog.show(activity.getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public final void readArguments(Bundle arguments) {
        this.set = arguments.getParcelable("set");
    }

    @Override
    public final String getTitle() {
        // Folder sets (-6) show description; every other set shows name.
        return set.mediaSetId == -6 ? set.description : set.name;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon1:
                dismiss();
                // Header icon1 runs action 6, which has no case of its own and lands in
                // SetActionTask's default branch.
                ExecutorFactory.io().execute(new SetActionTask(this, 6));
                break;
        }
    }

    @Override
    public final void onDestroyView() {
        // The light-mode call is made before super.onDestroyView, and only when the host is
        // MainActivity.
        if (activity instanceof MainActivity) {
            AppUtils.setActivityLightMode(activity, AppHelper.autoRetry);
        }
        super.onDestroyView();
    }
}
