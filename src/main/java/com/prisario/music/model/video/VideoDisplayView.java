/*
 * Status strip drawn over the video that shows remaining play time, the wall clock and the battery
 * level. Each MusicProgress event from ObserverManager refreshes the remaining time and clock and
 * reapplies the visibility switches read from AppSettings. onAttachedToWindow runs one update from
 * the player's current position before subscribing, so the strip is filled at once. Battery data
 * is pushed in from outside through setBattery. On an activity whose screen has a cutout, the
 * strip is inset on both sides by the status bar height.
 */
package com.prisario.music.model.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.event.Subscribe;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

import common.AppSettings;
import common.TimeFormatter;

import cutout.DisplayCutoutChecker;
import cutout.DisplayCutoutManager;

import event.MusicProgress;

import observer.ObserverManager;

import player.MusicPlayer;

import ui.ScreenUtil;

import util.DateFormatter;
import app.util4.CommonUtils;

public class VideoDisplayView extends FrameLayout {

    private LinearLayout rootLayout;
    private TextView remainingText;
    private TextView batteryText;
    private ImageView batteryImage;
    private TextView timeText;

    public VideoDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.layout_video_display_view, this);
        rootLayout = (LinearLayout) findViewById(R.id.display_root_layout);
        DisplayCutoutChecker checker = DisplayCutoutManager.getInstance().getChecker();
        // The inset is applied only when the context is a BaseActivity and a non-null checker
        // reports a cutout.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (checker != null && checker.hasCutout(activity)) {
                LayoutParams layoutParams = (LayoutParams) rootLayout.getLayoutParams();
                layoutParams.rightMargin = layoutParams.leftMargin = CommonUtils.getStatusBarHeight(context);
                rootLayout.setLayoutParams(layoutParams);
            }
        }
        remainingText = (TextView) findViewById(R.id.remaining_text);
        batteryText = (TextView) findViewById(R.id.battery_text);
        batteryImage = (ImageView) findViewById(R.id.battery_image);
        timeText = (TextView) findViewById(R.id.time_text);
        // The saved display mode is applied to the root after any cutout margins are set.
        ScreenUtil.applyDisplayMode(rootLayout, AppSettings.getInstance().getDisplayMode());
    }

    private void updateBatteryIcon(int battery, boolean charging) {
        // Integer division maps the percentage to tenths: 57 gives 5 and the 50 icon, 0 to 19 both
        // use the 10 icon, and 100 gives full. A level outside 0 to 10, such as one from a value
        // of 110, matches no case and leaves the previous icon shown.
        int level = battery / 10;
        switch (level) {
            case 0:
            case 1:
                batteryImage.setImageResource(charging ? R.drawable.ic_battery_charging_10 : R.drawable.ic_battery_10);
                break;
            case 2:
                batteryImage.setImageResource(charging ? R.drawable.ic_battery_charging_20 : R.drawable.ic_battery_20);
                break;
            case 3:
                batteryImage.setImageResource(charging ? R.drawable.ic_battery_charging_30 : R.drawable.ic_battery_30);
                break;
            case 4:
                batteryImage.setImageResource(charging ? R.drawable.ic_battery_charging_40 : R.drawable.ic_battery_40);
                break;
            case 5:
                batteryImage.setImageResource(charging ? R.drawable.ic_battery_charging_50 : R.drawable.ic_battery_50);
                break;
            case 6:
                batteryImage.setImageResource(charging ? R.drawable.ic_battery_charging_60 : R.drawable.ic_battery_60);
                break;
            case 7:
                batteryImage.setImageResource(charging ? R.drawable.ic_battery_charging_70 : R.drawable.ic_battery_70);
                break;
            case 8:
                batteryImage.setImageResource(charging ? R.drawable.ic_battery_charging_80 : R.drawable.ic_battery_80);
                break;
            case 9:
                batteryImage.setImageResource(charging ? R.drawable.ic_battery_charging_90 : R.drawable.ic_battery_90);
                break;
            case 10:
                batteryImage.setImageResource(charging ? R.drawable.ic_battery_charging_full : R.drawable.ic_battery_full);
                break;
        }
    }

    public void setBattery(int battery, boolean charges) {
        // The text shows the raw value with a percent sign, and the icon also follows the charging
        // flag.
        batteryText.setText(battery + "%");
        updateBatteryIcon(battery, charges);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Filling the views before registering avoids a blank strip until the first progress
        // event.
        onMusicProgressChanged(MusicProgress.create(MusicPlayer.getInstance().getCurrentPosition()));
        ObserverManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ObserverManager.getInstance().unregister(this);
    }

    @Subscribe
    public void onMusicProgressChanged(MusicProgress progress) {
        if (AppSettings.getInstance().isShowRemainingTime()) {
            // Remaining time is duration minus progress; for example, a duration of 300 and
            // progress of 120 display as "-" plus the formatted 180.
            remainingText.setText("-" + TimeFormatter.format(
                    MusicPlayer.getInstance().getCurrentMedia().getDuration() - progress.getProgress()));
            remainingText.setVisibility(VISIBLE);
            // This battery visibility is overridden below by the isShowBattery switch, which
            // decides the final state.
            batteryText.setVisibility(VISIBLE);
        } else {
            remainingText.setVisibility(GONE);
        }
        if (AppSettings.getInstance().isShowTime()) {
            // The clock refreshes only when a progress event arrives and uses the 24-hour HH:mm
            // format.
            timeText.setText(DateFormatter.format(System.currentTimeMillis(), "HH:mm"));
            timeText.setVisibility(VISIBLE);
        } else {
            timeText.setVisibility(GONE);
        }
        if (AppSettings.getInstance().isShowBattery()) {
            batteryText.setVisibility(VISIBLE);
            batteryImage.setVisibility(VISIBLE);
        } else {
            batteryText.setVisibility(GONE);
            batteryImage.setVisibility(GONE);
        }
    }
}
