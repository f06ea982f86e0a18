/*
 * Non-cancelable dialog asking the user to allow video access. Its OK button, relabelled with the
 * settings string, and its cancel button both use PermissionButtonListener, which sets
 * dismissedByCancel before dismissing.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.util2.ActivityLifecycleTracker;
import app.util4.DensityUtils;
import app.video.overlay.DialogDismissListener;

public class VideoPermissionDialog extends BaseDialogFragment {
    /**
     * Starts true, so only the OK path (listener mode 0) leaves it false.
     */
    public boolean dismissedByCancel = true;

    @Override
    public final Drawable getBackgroundDrawable() {
        // Rounded background: a solid fill with 12 dp corners, converted to pixels against the
        // application context.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-14277082);
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(ActivityLifecycleTracker.getInstance().getApplication(), 12.0f));
        return gradientDrawable;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_open_video_permission_layout, null);
    }

    @Override
    public final boolean isCancelable() {
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((TextView) view.findViewById(R.id.dialog_button_ok)).setText(R.string.settings);
        // Mode 0 marks an OK choice and may request READ_MEDIA_VIDEO; the cancel button below uses
        // mode 1, which marks a cancel.
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new PermissionButtonListener(this, 0));
        TextView dialogButtonCancel = view.findViewById(R.id.dialog_button_cancel);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new PermissionButtonListener(this, 1));
        this.dismissListener = new DialogDismissListener(this, 1);
    }
}
