package app.image.load;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of the app-wall images, keyed by their url. Sizes count in KB and the cache holds
 * an eighth of the heap.
 */
public final class ImageCache {
    public static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024L / 8L)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };

    public static Bitmap get(String url) {
        return cache.get(url);
    }

    public static void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
