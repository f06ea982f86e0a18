/*
 * Center-crops a bitmap through CenterCrop, then paints the crop into an ARGB_8888 bitmap of the
 * same size as a rounded rectangle with the given radius in pixels. Glide's caches tell instances
 * apart only by radius, because equality, hashCode and the disk key depend on nothing else.
 */
package app.util4;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.SparseArray;

import java.security.MessageDigest;

public final class RoundedCornersTransform extends com.bumptech.glide.load.resource.bitmap.CenterCrop {
    public static final SparseArray cache = new SparseArray();
    public final int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is part of the key, so radius 8 and radius 12 never share a disk cache entry.
        messageDigest.update(("RoundTransform.com.prisario.music.model.image-" + this.radius).getBytes(com.bumptech.glide.load.Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == this.radius;
    }

    @Override
    public int hashCode() {
        return 31 * RoundedCornersTransform.class.getName().hashCode() + this.radius;
    }

    @Override
    protected final Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap, int width, int height) {
        Bitmap transform = super.transform(pool, bitmap, width, height);
        // The output takes the cropped bitmap's size, not the width and height passed in, and
        // comes from the pool when it has one.
        Bitmap result = pool.get(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(1);
        // With CLAMP tiling the shader fills the rounded rectangle with the crop's own pixels, and
        // the area outside the corners is left undrawn.
        paint.setShader(new BitmapShader(transform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, transform.getWidth(), transform.getHeight()), this.radius, this.radius, paint);
        return result;
    }
}
