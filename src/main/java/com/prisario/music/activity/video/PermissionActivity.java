/*
 * Shows a tip screen whose allow button starts a permission request. When that request comes back
 * granted, it posts a UiActionTask to the UI thread and finishes, so the user does not return here
 * with Back.
 */
package com.prisario.music.activity.video;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

import app.video.ui.UiActionTask;
import utils.StatusBarUtil;

/**
 * Asks for the media permissions on first start; once they are granted the main screen opens.
 */
public class PermissionActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    public static final int REQUEST_CODE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_audio_permission_tip;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Pads the status bar space so the layout starts below the system status bar.
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        view.findViewById(R.id.allow).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        requestPermissions(e_2.B(), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results of other requests go only to super.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // The visual-media permission alone is enough, as on the guide screen.
        boolean granted = e_2.r(this);
        if (!granted) {
            // If the check above fails, every result must be granted. An empty array, as for a
            // cancelled request, stays false. For example, {GRANTED, DENIED} gives true, then
            // true, then false.
            granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        // When the permissions are denied, the screen stays open and the allow button can ask
        // again.
        if (granted) {
            runOnUiThread(new UiActionTask(this, 14));
            finish();
        }
    }
}
