/*
 * Reacts to a dialog closing according to a kind chosen at construction. It either turns the video
 * player's immersive mode back on or, when a permission dialog was cancelled, finishes the host
 * activity.
 */
package app.video.overlay;

import android.app.Activity;
import android.content.DialogInterface;

import com.prisario.music.activity.video.VideoPlayActivity;

import app.dialog.VideoPermissionDialog;
import app.media4.VideoAspectHelper;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                EqualizerPanel equalizerPanel = (EqualizerPanel) target;
                // Kind 0 expects an EqualizerPanel whose field b is a VideoPlayActivity. Immersive
                // mode is switched back on once the panel's dialog closes.
                VideoAspectHelper.setImmersive((VideoPlayActivity) equalizerPanel.b, true);
                return;
            case 1:
                VideoPermissionDialog videoPermissionDialog = (VideoPermissionDialog) target;
                // Only a dismissal flagged as a cancel finishes the activity, and any other
                // dismissal leaves it open.
                if (videoPermissionDialog.dismissedByCancel) {
                    videoPermissionDialog.activity.finish();
                    return;
                }
                return;
            default:
                // Any kind other than 0 and 1 lands here, and the target must be an Activity.
                // Activities that are not VideoPlayActivity are left unchanged.
                Activity activity = (Activity) target;
                if (activity instanceof VideoPlayActivity) {
                    VideoAspectHelper.setImmersive(activity, true);
                    return;
                }
                return;
        }
    }

    public DialogDismissListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
