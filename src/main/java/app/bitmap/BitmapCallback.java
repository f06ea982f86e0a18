package app.bitmap;

import android.graphics.Bitmap;

/**
 * Strategy of a bitmap pool: how bitmaps are stored, found again by size and config, evicted and
 * described in logs.
 */
public interface BitmapCallback {
    void cacheBitmap(Bitmap bitmap);

    Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String describeBitmap(int width, int height, Bitmap.Config config);

    String bitmapKey(Bitmap bitmap);

    int getBitmapSize(Bitmap bitmap);
}
