/*
 * Receives the result of an asynchronous theme image load: the item with its decoded bitmap, or a
 * failure.
 */
package app.image;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onBitmapLoaded(ThemeItem item, Bitmap bitmap);
    void onLoadFailed();
}
