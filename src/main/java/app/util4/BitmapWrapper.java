/*
 * Pairs a bitmap with a Palette held in the field named key; EMPTY holds neither.
 */
package app.util4;

import android.graphics.Bitmap;

public final class BitmapWrapper {
    public static final BitmapWrapper EMPTY = new BitmapWrapper(null, null);
    public final Bitmap bitmap;
    public final androidx.palette.graphics.Palette key;

    public BitmapWrapper(Bitmap bitmap, androidx.palette.graphics.Palette cacheKey) {
        this.bitmap = bitmap;
        this.key = cacheKey;
    }

    /**
     * Returns false for EMPTY, for a null bitmap and for a recycled one.
     */
    public final boolean isUsable() {
        return (this.bitmap == null || this.bitmap.isRecycled()) ? false : true;
    }
}
