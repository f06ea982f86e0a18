/*
 * Plain holder for the overlay's style and placement settings, shared by LyricOverlay and
 * LyricWindow.
 */
package app.lyric;

import android.app.Application;

import app.util2.ActivityLifecycleTracker;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

public final class LyricStyle {
    public float x;
    public float y;
    public float width;
    public float fontSize;
    public float alpha;
    public boolean enabled;
    public int contentType;
    public int gravity;
    public boolean clickable;
    public int textColor;
    public boolean showPaused;

    public float getYFraction() {
        // A negative y means: place the overlay just below the status bar
        if (!(y < 0.0F)) return y;
        Application app = ActivityLifecycleTracker.getInstance().getApplication();
        if (app == null) return 0.0F;

        // The result is the status bar height as a fraction of the screen height minus fontSize +
        // 8 dp; e.g. a 60 px bar over 1200 px gives 0.05.
        int available = CommonUtils.getScreenHeight(app, false) - DensityUtils.dpToPx(app, fontSize + 8.0F);
        return CommonUtils.getStatusBarHeight(app) / (float) available;
    }
}
