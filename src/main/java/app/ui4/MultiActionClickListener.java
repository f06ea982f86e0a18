/*
 * Dialog button handler that switches on an action code to run one of several unrelated jobs. The
 * two Object arguments are cast differently in each branch, so every caller must supply the types
 * its code expects. The jobs include dismissing the audio editor's dialog, processing a list from
 * the deleted-music screen behind a waiting dialog, starting background tasks on IO executors,
 * running a file operation on a lyric file, calling HideMediaUtils on a list of items, and opening
 * permission settings from the lock screen or notification settings.
 */
package app.ui4;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.entity.LyricFile;

import java.util.ArrayList;
import java.util.List;

import app.ui.misc.PreferenceHelper;
import media.browse.LyricFileDescriptor;
import dialog2.BaseDialog;
import dialog2.MessageDialogConfig;
import app.schedule.AppHelper;
import app.file.operation.DocumentTreeMover;
import app.file.operation.FileOperationTask;
import app.media.loader.MediaActionHandler;
import app.hidemedia.HideMediaUtils;
import app.util2.ActivityLifecycleTracker;
import status.PermissionStatus;
import app.progress.ProgressDialog;
import app.video.ui.TaskRunnable;
import app.settings.LockScreenSettings;
import app.settings.NotificationSettings;
import app.util4.CommonUtils;
import tasks.AdTask;

public final class MultiActionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object firstArg;
    public final Object secondArg;

    public MultiActionClickListener(final int action, final Object firstArg, final Object secondArg) {
        this.action = action;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final int action = this.action;
        final Object firstArg = this.firstArg;
        final Object secondArg = this.secondArg;
        switch (action) {
            // Code 0 only dismisses the audio editor's dialog described by the config.
            case 0:
                BaseDialog.dismissByConfig((ActivityAudioEditor) firstArg, (MessageDialogConfig) secondArg);
                break;
            case 1: {
                // All dialogs are closed before the waiting dialog appears. The list then goes to
                // d_2.n with item and result callbacks bound to the activity.
                BaseDialog.dismissAll();
                final ActivityDeletedMusic activityDeletedMusic = (ActivityDeletedMusic) firstArg;
                final ArrayList list = (ArrayList) secondArg;
                final int defaultValue = ActivityDeletedMusic.DEFAULT_VALUE;
                ProgressDialog.showMessage(activityDeletedMusic, activityDeletedMusic.getString(R.string.common_waiting));
                com.bumptech.glide.d_2.n(list, new MediaItemCallback(activityDeletedMusic, 0), new ResultCallback(activityDeletedMusic, 0));
                break;
            }
            case 2:
                dialogInterface.dismiss();
                // The dialog is dismissed first, then the AdTask runs on the IO executor with this
                // listener and the string argument.
                AppHelper.getIoExecutor().execute(new AdTask(17, this, (String) secondArg));
                break;
            case 3: {
                dialogInterface.dismiss();
                final LyricFile lyricFile = (LyricFile) secondArg;
                final ResultCallback resultCallback = new ResultCallback(this, 1);
                final Application application = ActivityLifecycleTracker.getInstance().getApplication();
                // The lyric file is wrapped in a one-item list, so the task handles exactly one
                // descriptor. imageManager is set to the result callback and callback to a
                // MediaActionHandler with code 25.
                final FileOperationTask fileOperationTask = new FileOperationTask(application, CommonUtils.newSingletonList(new DocumentTreeMover(new LyricFileDescriptor(lyricFile, ""))));
                fileOperationTask.imageManager = resultCallback;
                fileOperationTask.callback = new MediaActionHandler(25);
                com.bumptech.glide.d_2.s().execute(fileOperationTask);
                break;
            }
            case 5:
                // Here firstArg is the item list and secondArg the activity, the reverse of the
                // order used in codes 1, 3 and 6.
                HideMediaUtils.runTaskForItems((Activity) secondArg, (List) firstArg, false);
                dialogInterface.dismiss();
                break;
            case 6: {
                final LockScreenSettings lockScreenSettings = (LockScreenSettings) firstArg;
                new app.common.AppHelper().openPermissionSettings(lockScreenSettings.activity, (PermissionStatus) secondArg);
                // The preference_lock_permission flag is set to false after settings are opened,
                // in both the lock screen and notification branches.
                PreferenceHelper.getInstance().putBoolean("preference_lock_permission", false);
                BaseDialog.dismissAll();
                break;
            }
            case 4:
                // Code 4 does not dismiss the dialog here; the dialog is handed to the background
                // task instead.
                AppHelper.getIoExecutor().execute(new TaskRunnable(27, this, dialogInterface));
                break;
            default: {
                // Any code other than 0 to 6 falls through to the notification settings case.
                final NotificationSettings notificationSettings = (NotificationSettings) firstArg;
                new app.common.AppHelper().openPermissionSettings(notificationSettings.activity, (PermissionStatus) secondArg);
                PreferenceHelper.getInstance().putBoolean("preference_lock_permission", false);
                BaseDialog.dismissAll();
                break;
            }
        }
    }

    /**
     * Takes the same values as the first constructor in reverse order, with action last, so
     * callers must match the argument order of the constructor they use.
     */
    public MultiActionClickListener(final Object secondArg, final Object firstArg, final int action) {
        this.action = action;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
    }
}
