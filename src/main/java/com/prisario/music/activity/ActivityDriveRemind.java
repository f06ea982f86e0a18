/*
 * Asks the user to confirm before drive mode opens for the first time. Cancel simply goes back.
 * Confirm stores the opt-out preference and replaces this screen with ActivityDriveMode.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import app.core.MiscUtils;

import app.ui.misc.PreferenceHelper;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

public class ActivityDriveRemind extends BaseActivity implements View.OnClickListener {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_drive_remind;
    }

    @Override
    public final void bindView(View view, Bundle instanceState) {
        TextView cancel = view.findViewById(R.id.drive_warning_cancel);
        TextView confirm = view.findViewById(R.id.drive_warning_confirm);
        // Cancel is drawn as an outlined translucent-white button and confirm as a filled one in
        // the current color, both with a 100dp corner radius.
        int primaryColor = MiscUtils.currentId();
        int smallRadius = DensityUtils.dp2px(this, 100);
        cancel.setBackground(CommonUtils.createStrokedRoundRectRipple(smallRadius, DensityUtils.dp2px(this, 2), 0x99FFFFFF, 0,
                0x33ffffff));
        confirm.setBackground(CommonUtils.createRoundRectRipple(smallRadius, primaryColor, 0x33ffffff));
        cancel.setTextColor(0x99FFFFFF);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drive_warning_cancel:
                onBackPressed();
                break;
            case R.id.drive_warning_confirm:
                // Storing false makes startDriveMode skip this screen from now on.
                PreferenceHelper.getInstance().putBoolean("preference_drive_warning", false);
                // finish runs before the start so this screen is not left on the back stack behind
                // drive mode.
                finish();
                AndroidUtil.start(this, ActivityDriveMode.class);
                break;
        }
    }
}
