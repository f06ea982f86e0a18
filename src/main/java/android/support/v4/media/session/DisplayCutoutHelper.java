package android.support.v4.media.session;

import android.view.WindowManager;

/**
 * Window settings that exist from Android 9 (API 28) on; callers check the version first.
 */
public final class DisplayCutoutHelper {
    private DisplayCutoutHelper() {
    }

    /**
     * Lets the window lay out into the display cutout (notch) on the short edges.
     */
    public static void layoutInShortEdges(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
