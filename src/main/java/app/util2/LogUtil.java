/*
 * Holds debug flags and logging methods whose bodies are empty. At class load it sets
 * com.bumptech.glide.c_2.h if unset and records whether a marker file exists on external storage.
 */
package app.util2;

import android.os.Environment;

public abstract class LogUtil {

    public static final boolean inCompany;

    /**
     * Debug switches some callers read before logging; logging stays off in this build.
     */
    public static final boolean DEBUG = false;
    public static final boolean debug = false;

    public static void info(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    public static void error(String tag, Throwable e) {
    }

    static {
        // Assigns c_2.h only when nothing has set it yet, so an existing value is kept.
        if (com.bumptech.glide.c_2.h == null) {
            com.bumptech.glide.c_2.h = new androidx.work.p_2(28);
        }
        // Any exception from storage access leaves inCompany false rather than failing class
        // initialization.
        boolean isInCompany = false;
        try {
            isInCompany = FileUtils.fileExists(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.sampleapp/.isInCompany");
        } catch (Exception e) {
        }
        inCompany = isInCompany;
        try {
            FileUtils.fileExists(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.sampleapp/.isUseTestResource");
        } catch (Exception e) {
        }
    }
}
