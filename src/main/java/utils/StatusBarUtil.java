package utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers of the full-screen screens (audio editor, deleted music, video player): the
 * top padding that keeps content clear of the status bar, and the translucent mode.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Pads the view's top by the status bar height, so content laid out behind the bar stays clear
     * of it.
     */
    public static void setStatusBarPadding(View view) {
        if (view == null) {
            return;
        }
        int height = 0;
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = view.getResources().getDimensionPixelSize(id);
        }
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Turns the translucent status bar on or off for the activity's window.
     */
    public static void setTranslucent(Activity activity, boolean translucent) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
