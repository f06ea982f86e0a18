/*
 * Button handler for the video permission dialog: mode 0 records a non-cancel choice, asks for
 * READ_MEDIA_VIDEO if still needed and closes the dialog; any other mode records a cancel and
 * closes it.
 */
package app.dialog;

import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.prisario.music.activity.base.BaseActivity;

import app.util2.AppUtils;
import permission.PermissionHelper;

public final class PermissionButtonListener implements View.OnClickListener {

    public final int mode;
    public final VideoPermissionDialog dialog;

    public PermissionButtonListener(VideoPermissionDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        VideoPermissionDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                // The flag is written before dismiss() runs, so it already holds the choice when
                // dismissal starts.
                dialog.dismissedByCancel = false;
                BaseActivity activity = dialog.activity;
                // only ask for the video permission on API 33+ without full storage access
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !Environment.isExternalStorageManager()
                        && !AppUtils.hasPermissions(activity, "android.permission.READ_MEDIA_VIDEO")) {
                    // The SDK check comes first and short-circuits, so isExternalStorageManager is
                    // only reached on API 33+; the dialog is dismissed whether or not a request is
                    // made.
                    PermissionHelper.requestPermissions(activity, new String[]{"android.permission.READ_MEDIA_VIDEO"}, 10001);
                }
                dialog.dismiss();
                return;
            default:
                dialog.dismissedByCancel = true;
                dialog.dismiss();
                return;
        }
    }
}
