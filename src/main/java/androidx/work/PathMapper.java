package androidx.work;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import app.tasks.PathResolver;
import app.util2.ActivityLifecycleTracker;

/**
 * Maps an online image url to the local file the image loader keeps its copy in: the
 * "image_cache" folder of the app's external cache, under the MD5 of the url, as
 * TypedBitmapLoader stores downloads.
 */
public final class PathMapper implements PathResolver {
    /** Which mapping this is; 9 is the image-cache one. */
    public final int type;

    public PathMapper(int type) {
        this.type = type;
    }

    @Override
    public String resolve(String url) {
        Application app = ActivityLifecycleTracker.getInstance().getApplication();
        File cacheFolder = app.getExternalCacheDir();
        // Same fallback as TypedBitmapLoader when the external cache dir is unavailable.
        if (cacheFolder == null || !cacheFolder.exists()) {
            cacheFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/data/" + app.getPackageName() + "/cache");
        }
        return cacheFolder.getAbsolutePath() + "/image_cache/" + com.bumptech.glide.c_2.y(url);
    }
}
