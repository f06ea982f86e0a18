package x7;

import android.content.res.Resources;

/**
 * Device facts read once at start. isTablet: the smallest screen width is at least 600 dp; the
 * floating video window then shows no drag-to-close area at the bottom and is kept on screen.
 */
public final class DeviceFlags {
    public static final boolean isTablet = Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;

    private DeviceFlags() {
    }
}
