/*
 * Bottom-sheet prompt for the all-files access permission. It always uses the light style and a
 * rounded background of a fixed color, inflates a layout with allow and cancel buttons, and
 * handles both clicks itself: allow opens the system settings page for this app's package and then
 * closes, cancel only closes.
 */
package app.dialog2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import app.util2.ActivityLifecycleTracker;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.music.view.square.CornerFrameLayout;

public class ManageFilePermissionDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public final boolean isNightStyle() {
        return false;
    }

    @Override
    public final Drawable getBackgroundDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(this.activity.getResources().getColor(R.color.play_dialog_background_color));
        // The radius is 12dp converted to pixels with the application context, so at a density of
        // 3 it is 36 px.
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(ActivityLifecycleTracker.getInstance().getApplication(), 12.0f));
        return gradientDrawable;
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, CornerFrameLayout cornerFrameLayout) {
        View inflate = layoutInflater.inflate(R.layout.bottom_manage_all_file_permission_layout, null);
        inflate.findViewById(R.id.permission_allow_button).setOnClickListener(this);
        inflate.findViewById(R.id.permission_cancel_button).setOnClickListener(this);
        return inflate;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.permission_allow_button) {
            try {
                BActivity baseActivity = this.activity;
                //拉起当前应用的权限管理页
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.setData(Uri.parse("package:" + baseActivity.getPackageName()));
                // The result comes back to the hosting activity with request code 111; this dialog
                // does not wait for it.
                baseActivity.startActivityForResult(intent, 111);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        } else if (id == R.id.permission_cancel_button) {
            dismiss();
        }

    }

}
