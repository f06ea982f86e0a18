package app.ui.misc;

import android.app.Application;

import java.io.File;
import java.util.HashSet;

import app.util2.ActivityLifecycleTracker;

/**
 * Picks the folder the program writes a kind of file to: the shared folder of StoragePaths when it
 * can be created and written, else a folder of that name in the app's own external files.
 */
public final class StorageHelper {
    /** Every folder handed out so far. */
    public static final HashSet<String> paths = new HashSet<>();

    private StorageHelper() {
    }

    /** Returns a folder path ending with "/". */
    public static String getPath(String preferredDir, String name) {
        String path = preferredDir;
        File dir = new File(preferredDir);
        if (!(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            Application application = ActivityLifecycleTracker.getInstance().getApplication();
            File base = application != null ? application.getExternalFilesDir(null) : null;
            if (base != null) {
                File fallback = new File(base, name);
                fallback.mkdirs();
                path = fallback.getAbsolutePath() + "/";
            }
        }
        paths.add(path);
        return path;
    }
}
