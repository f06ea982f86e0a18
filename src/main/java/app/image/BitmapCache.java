/*
 * LRU cache of bitmaps by string key whose entry sizes, and so its limit, are counted in
 * kilobytes.
 */
package app.image;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {
    protected BitmapCache(int maxSize) { super(maxSize); }
    @Override public final int sizeOf(String key, Bitmap value) { return value.getByteCount() / 1024; }
}
