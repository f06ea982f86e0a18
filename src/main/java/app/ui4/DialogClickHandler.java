/*
 * Serves four unrelated dialog buttons, chosen by type. Type 0 passes an audio edit task to the
 * editor's rename dialog, and type 1 renames a lyric file to a typed name. Type 2 opens permission
 * settings and clears a shortcut preference, and any other value opens permission settings for the
 * network activity. The meaning and class of owner, target and context differ per type, and each
 * branch casts them, so callers must pass the objects that branch expects.
 */
package app.ui4;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import app.common.AppHelper;
import app.dialog.LyricFileDialog;
import app.file.operation.FileOperationTask;
import app.file.operation.RenameOperation;
import app.hidemedia.HideResultCallback;
import media.browse.LyricFileDescriptor;
import app.media.loader.MediaActionHandler;
import status.PermissionStatus;
import app.thread.CommonUtils;
import app.ui.misc.PreferenceHelper;
import app.util2.ActivityLifecycleTracker;
import dialog2.BaseDialog;
import dialog2.MessageDialogConfig;
import permission.check.PermissionChecker;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.entity.LyricFile;
import com.prisario.video.activity.ActivityNetWork;

import java.io.File;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;
    public final Object context;
    public final Object owner;

    /**
     * The arguments map as first to owner, second to type, third to target and fourth to context.
     */
    public DialogClickHandler(Object o1, int i, Object o2, Object o3) {
        this.type = i;
        this.owner = o1;
        this.target = o2;
        this.context = o3;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (this.type) {
            case 0:
                ActivityAudioEditor editor = (ActivityAudioEditor) this.owner;
                AudioEditTask task = (AudioEditTask) this.target;
                int DEFAULT_VALUE = ActivityAudioEditor.DEFAULT_VALUE;
                editor.showRenameDialog(task);
                BaseDialog.dismissByConfig(editor, (MessageDialogConfig) this.context);
                return;
            case 1:
                EditText editText = (EditText) this.target;
                LyricFileDialog lyricFileDialog = (LyricFileDialog) this.owner;
                String trimmedText = CommonUtils.getTrimmedText(editText, false);
                // An empty name shows an error toast and returns before dismiss, so the dialog
                // stays open for another try.
                if (TextUtils.isEmpty(trimmedText)) {
                    int DEFAULT_POSITION = LyricFileDialog.DEFAULT_POSITION;
                    CommonUtils.showToastResId(R.string.equalizer_edit_input_error, lyricFileDialog.activity);
                    return;
                }
                dialog.dismiss();
                LyricFile lyricFile = (LyricFile) this.context;
                // The new file sits in the lyric file's own parent folder, named by b_2.i from the
                // trimmed text and ".lrc".
                File newFile = new File(lyricFile.parentPath, android.support.v4.media.b_2.i(trimmedText, ".lrc"));
                // An existing name aborts with a toast; by this point the dialog has already been
                // dismissed.
                if (newFile.exists()) {
                    int DEFAULT_POSITION2 = LyricFileDialog.DEFAULT_POSITION;
                    CommonUtils.showToastResId(R.string.name_exist, lyricFileDialog.activity);
                    return;
                }
                // The rename runs as a one-item FileOperationTask on the application context, with
                // a callback holding this handler and the new file. It is executed on the executor
                // returned by d_2.s.
                HideResultCallback callback = new HideResultCallback(2, this, newFile);
                FileOperationTask task2 = new FileOperationTask(ActivityLifecycleTracker.getInstance().getApplication(), app.util4.CommonUtils.newSingletonList(new RenameOperation(new LyricFileDescriptor(lyricFile, newFile.getAbsolutePath()))));
                task2.imageManager = callback;
                task2.callback = new MediaActionHandler(26);
                com.bumptech.glide.d_2.s().execute(task2);
                return;
            case 2:
                ((AppHelper) this.target).openPermissionSettings((Activity) this.context, (PermissionStatus) this.owner);
                PreferenceHelper.getInstance().putBoolean("preference_shortcut_permission", false);
                BaseDialog.dismissAll();
                return;
            default:
                ActivityNetWork activityNetWork = (ActivityNetWork) this.owner;
                activityNetWork.permissionRequested = true;
                ((AppHelper) this.target).openPermissionSettings(activityNetWork, (PermissionStatus) this.context);
                BaseDialog.dismissAll();
                return;
        }
    }

    /**
     * Builds a type 2 handler, storing the request as owner, the checker as target and the
     * activity as context.
     */
    public DialogClickHandler(BActivity activity, PermissionStatus request, PermissionChecker permissionChecker) {
        this.type = 2;
        this.target = permissionChecker;
        this.context = activity;
        this.owner = request;
    }
}
