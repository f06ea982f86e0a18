package app.toast;

import androidx.work.p_2;

/**
 * Holds the shared mapper from an online image url to the local file it is saved in, created on
 * first use by CommonUtils.loadBitmap.
 */
public final class ToastUtils {
    public static p_2 urlMapper;

    private ToastUtils() {
    }
}
