package app.util4;

import android.graphics.Bitmap;

/**
 * Resource that exposes the BitmapWrapper itself. Its reported size is taken from the wrapped
 * bitmap.
 */
public final class BitmapResource implements d3.f0_2 {
    public final BitmapWrapper holder;
    public final e3.d_2 pool;

    public BitmapResource(BitmapWrapper wrapper, e3.d_2 bitmapPool) {
        this.holder = wrapper;
        this.pool = bitmapPool;
    }

    @Override // d3.f0_2
    public final void a() {
        Bitmap bitmap = this.holder.bitmap;
        // On release the bitmap goes to the pool, but the wrapper keeps its reference to it.
        this.pool.a(bitmap);
    }

    @Override // d3.f0_2
    public final Class c() {
        return BitmapWrapper.class;
    }

    @Override // d3.f0_2
    public final Object get() {
        return this.holder;
    }

    @Override // d3.f0_2
    public final int getSize() {
        return v3.m_2.c(this.holder.bitmap);
    }
}
