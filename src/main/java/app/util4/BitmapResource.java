/*
 * Adapts a BitmapWrapper to Glide's Resource, so that Glide sizes it by its bitmap and, on
 * recycle, returns that bitmap to the supplied BitmapPool.
 */
package app.util4;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

public final class BitmapResource implements Resource<BitmapWrapper> {
    public final BitmapWrapper holder;
    public final BitmapPool pool;

    public BitmapResource(BitmapWrapper wrapper, BitmapPool bitmapPool) {
        this.holder = wrapper;
        this.pool = bitmapPool;
    }

    /**
     * Only the bitmap goes back to the pool, while holder still refers to it, so callers must not
     * use the bitmap after recycle.
     */
    @Override
    public final void recycle() {
        Bitmap bitmap = this.holder.bitmap;
        this.pool.put(bitmap);
    }

    @Override
    public final Class<BitmapWrapper> getResourceClass() {
        return BitmapWrapper.class;
    }

    @Override
    public final BitmapWrapper get() {
        return this.holder;
    }

    @Override
    public final int getSize() {
        return Util.getBitmapByteSize(this.holder.bitmap);
    }
}
