/*
 * Draws a playback info strip over the video with remaining time, wall-clock time and battery
 * indicators, each switched on or off by a preference. At construction it probes the device for a
 * screen cutout and, if one is found, pads the strip on both sides by the status-bar height. It
 * also places the strip at the top or bottom as a preference says. While attached, each progress
 * event from the EventBus refreshes all three indicators.
 */
package com.prisario.mediaplayer.model.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.p_2;

import app.media4.VideoAspectHelper;
import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.ui.misc.PlayerPrefs;
import app.util2.TimeUtil;
import app.util4.CommonUtils;
import app.data.IndexHolder;
import app.vendor.VendorHelper;
import app.event.EventBus;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

import app.event.Subscribe;

public class VideoDisplayView extends FrameLayout {

    public final LinearLayout rootLayout;
    public final TextView remainingText;
    public final TextView batteryText;
    public final ImageView batteryImage;
    public final TextView timeText;

    public VideoDisplayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(context, R.layout.layout_video_display_view, this);
        this.rootLayout = (LinearLayout) findViewById(R.id.display_root_layout);
        // The probe runs only when the context is a BaseActivity and a level was resolved; the
        // level's field a picks how cutout presence is checked.
        p_2 level = VendorHelper.resolveRomLevel();
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            if (level != null) {
                int i = level.a;
                boolean z = false;
                try {
                    switch (i) {
                        // Level 23 assumes a cutout without checking.
                        case 23:
                            z = true;
                            break;
                        case 24:
                            // Calls a vendor class's static boolean method by reflection; it fails
                            // where that class does not exist.
                            ClassLoader classLoader = baseActivity.getClassLoader();
                            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                            z = ((Boolean) hwNotchSizeUtil.getMethod("hasNotchInScreen", new Class[0]).invoke(hwNotchSizeUtil, new Object[0])).booleanValue();
                            break;
                        case 25:
                            // Reads a system property through the hidden SystemProperties.getInt
                            // with default 0; only the value 1 counts as a cutout.
                            if (((Integer) Class.forName(
                                    "android.os.SystemProperties").getMethod("getInt", String.class, Integer.TYPE).invoke(null, "ro.miui.notch", Integer.valueOf(0))).intValue() == 1) {
                                z = true;
                                break;
                            }
                            break;
                        default:
                            // Any other level checks a package-manager feature flag.
                            z = baseActivity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                            break;
                    }
                } catch (Throwable th) {
                }
                if (z) {
                    LayoutParams layoutParams = (LayoutParams) this.rootLayout.getLayoutParams();
                    // The status-bar height is reused as the side inset, the same on left and
                    // right.
                    layoutParams.leftMargin = CommonUtils.getStatusBarHeight(context);
                    layoutParams.rightMargin = layoutParams.leftMargin;
                    this.rootLayout.setLayoutParams(layoutParams);
                }
            }
        }
        this.remainingText = (TextView) findViewById(R.id.remaining_text);
        this.batteryText = (TextView) findViewById(R.id.battery_text);
        this.batteryImage = (ImageView) findViewById(R.id.battery_image);
        this.timeText = (TextView) findViewById(R.id.time_text);
        View view = this.rootLayout;
        boolean showTop = PlayerPrefs.getInstance().prefs.getBoolean("video_setting_display_show_top", true);
        float touchXValue = VideoAspectHelper.touchX;
        LayoutParams layoutParams2 = (LayoutParams) view.getLayoutParams();
        // Gravity 48 is TOP and 80 is BOTTOM; the strip shows at the top unless the preference is
        // turned off.
        layoutParams2.gravity = showTop ? 48 : 80;
        view.setLayoutParams(layoutParams2);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pushes the current position through the handler before registering, so the strip is
        // filled in at once rather than after the first event.
        onMusicProgressChanged(new IndexHolder(PlayerController.getInstance().getPosition()));
        EventBus.getInstance().register(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onMusicProgressChanged(IndexHolder event) {
        if (PlayerPrefs.getInstance().prefs.getBoolean("video_setting_display_show_remaining", false)) {
            // Remaining time is the current item's bucketId minus the event's index, shown with a
            // leading minus. For example, 600000 and 150000 give the formatted value of 450000.
            this.remainingText.setText("-" + app.thread.CommonUtils.formatDurationShort(PlaybackController.getInstance().getCurrentItem().bucketId - event.index));
            this.remainingText.setVisibility(View.VISIBLE);
            // This makes the battery text visible, but the battery preference check below runs
            // later and decides its final visibility.
            this.batteryText.setVisibility(View.VISIBLE);
        } else {
            this.remainingText.setVisibility(View.GONE);
        }
        if (PlayerPrefs.getInstance().prefs.getBoolean("video_setting_display_show_current_time", false)) {
            // The clock is read again on every progress event and formatted as 24-hour hours and
            // minutes.
            this.timeText.setText(TimeUtil.formatDate(System.currentTimeMillis(), "HH:mm"));
            this.timeText.setVisibility(View.VISIBLE);
        } else {
            this.timeText.setVisibility(View.GONE);
        }
        if (PlayerPrefs.getInstance().prefs.getBoolean("video_setting_display_show_battery", false)) {
            this.batteryText.setVisibility(View.VISIBLE);
            this.batteryImage.setVisibility(View.VISIBLE);
        } else {
            this.batteryText.setVisibility(View.GONE);
            this.batteryImage.setVisibility(View.GONE);
        }
    }
}
