package cache;

import android.content.Context;

/**
 * The file cache bound to a context, built by app.factory.ContextFactory for kind 1.
 */
public class FileCache {

    public final Context context;

    public FileCache(Context context) {
        this.context = context;
    }
}
