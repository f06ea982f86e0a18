/*
 * Base for popup menus that picks gravity and anchor-relative position from a mode fixed at
 * construction, and the subclasses in this package pass 1. Both overrides branch the same way:
 * mode 0 is handled on its own and every other value shares the default branch.
 */
package app.menu;

import android.view.View;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.base.BaseActivity;

import popup.BasePopupWindow;

public abstract class PopupMenuBase extends BasePopupWindow {
    public final int mode;

    public PopupMenuBase(BaseActivity baseActivity, boolean flag, int mode) {
        super(baseActivity, flag);
        this.mode = mode;
    }

    @Override
    public final int getGravity() {
        switch (this.mode) {
            case 0:
                return 51;
            default:
                return !com.bumptech.glide.c_2.Y(this.activity) ? 53 : 51;
        }
    }

    @Override
    public int[] getLocation(View view) {
        BActivity bActivity = this.activity;
        switch (this.mode) {
            case 0:
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // Mode 0 places the popup just below the anchor, near its horizontal edge. Example
                // with c_2.Y false: anchor at x 600 and 100 wide, popup 300 wide, and a 12-unit
                // offset of 36 pixels gives 600 + 100 - 300 + 36 = 436; with c_2.Y true the same
                // values give 600 - 300 + 36 = 336.
                if (com.bumptech.glide.c_2.Y(bActivity)) {
                    location[0] = location[0] - this.window.getWidth();
                    location[0] = DensityUtils.toPixels(bActivity, 12.0f) + location[0];
                } else {
                    location[0] = ((view.getWidth() + location[0]) - this.window.getWidth()) + DensityUtils.toPixels(bActivity, 12.0f);
                }
                location[1] = location[1] + view.getHeight();
                return location;
            default:
                int[] location2 = new int[2];
                view.getLocationInWindow(location2);
                location2[0] = 0;
                // Other modes start at x 0 and sit just under the anchor, pulled up by 5 density
                // units on large screens or by a fixed 8 pixels otherwise.
                if (CommonUtils.isLargeScreen(bActivity)) {
                    location2[1] = (location2[1] + view.getHeight()) - DensityUtils.toPixels(bActivity, 5.0f);
                } else {
                    location2[1] = (location2[1] + view.getHeight()) - 8;
                }
                return location2;
        }
    }
}
