package app.toast;

import app.tasks.PathResolver;

/**
 * Holds the shared mapper from an online image url to the local file it is saved in, created on
 * first use by CommonUtils.loadBitmap.
 */
public final class ToastUtils {
    public static PathResolver urlMapper;

    private ToastUtils() {
    }
}
