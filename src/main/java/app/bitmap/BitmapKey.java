package app.bitmap;

import android.graphics.Bitmap;

import e3.Poolable;

/**
 * Pool key of a bitmap: equal width, height and config share one slot.
 */
public final class BitmapKey implements Poolable {
    public Dimension pool;
    public int width;
    public int height;
    public Bitmap.Config config;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitmapKey)) {
            return false;
        }
        BitmapKey other = (BitmapKey) o;
        return width == other.width && height == other.height && config == other.config;
    }

    @Override
    public int hashCode() {
        int result = width * 31 + height;
        return result * 31 + (config != null ? config.hashCode() : 0);
    }

    /** Goes back to the pool it was taken from. */
    @Override
    public void offer() {
        pool.offer(this);
    }
}
