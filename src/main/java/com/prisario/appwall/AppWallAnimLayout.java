package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import androidx.activity.DispatchRunnable;

/**
 * Action view of the app wall menu item: flips between its two icon frames each time the shown
 * gift changes. While attached, DispatchRunnable kind 18 asks every few seconds for a replacement
 * of currentGift and switches to it.
 */
public class AppWallAnimLayout extends ViewFlipper {
    /** Delay between two switch checks, in milliseconds. */
    public static final long SWITCH_DELAY = 5000;

    /** Whether the layout is attached and may switch. */
    public static final class SwitchState {
        public boolean enabled;
    }

    public final SwitchState switchState = new SwitchState();
    public GiftEntity currentGift;
    /** Picks the next gift of the wall; set to move on from the current one. */
    public final app.picker.CarouselPicker picker = new app.picker.CarouselPicker(null, false);
    private final DispatchRunnable switchTask = new DispatchRunnable(this, 18);

    public AppWallAnimLayout(Context context) {
        super(context);
    }

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given gift: the next icon frame comes in, and the next check is scheduled. */
    public static void switchTo(AppWallAnimLayout layout, GiftEntity entity) {
        layout.currentGift = entity;
        layout.showNext();
        layout.scheduleSwitch();
    }

    /** Schedules the next switch check, replacing a pending one. */
    public void scheduleSwitch() {
        removeCallbacks(switchTask);
        if (switchState.enabled && currentGift != null) {
            postDelayed(switchTask, SWITCH_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        switchState.enabled = true;
        scheduleSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        switchState.enabled = false;
        removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }
}
