package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.DispatchRunnable;

import app.picker.CarouselPicker;
import app.util2.AppUtils;

/**
 * Plain (not animated) app wall entry: shows the icon of one gift. While attached,
 * DispatchRunnable kind 19 asks every few seconds for a replacement of currentGift and shows it.
 */
public class AppWallLayout extends FrameLayout {
    public final AppWallAnimLayout.SwitchState switchState = new AppWallAnimLayout.SwitchState();
    public GiftEntity currentGift;
    /** Picks the next gift of the wall; set to move on from the current one. */
    public final CarouselPicker picker = new CarouselPicker(null, false);
    private final DispatchRunnable switchTask = new DispatchRunnable(this, 19);
    private final ImageView iconView;

    public AppWallLayout(Context context) {
        this(context, null);
    }

    public AppWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the given gift's icon and schedules the next switch check. */
    public void setGiftEntity(GiftEntity entity) {
        currentGift = entity;
        picker.current = entity;
        AppUtils.loadGiftIcon(iconView, entity == null ? null : entity.icon);
        removeCallbacks(switchTask);
        if (switchState.enabled && entity != null) {
            postDelayed(switchTask, AppWallAnimLayout.SWITCH_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        switchState.enabled = true;
        if (currentGift != null) {
            postDelayed(switchTask, AppWallAnimLayout.SWITCH_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        switchState.enabled = false;
        removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }
}
