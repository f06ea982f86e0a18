/*
 * Glide bitmap transformation shared through INSTANCE, whose output comes from a helper given the
 * source bitmap, 40, true and a bitmap config. The requested width and height are ignored. Its
 * disk cache key is one fixed string, so every use maps to the same cached variant.
 */
package artwork;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class BlurTransformation extends BitmapTransformation {
    public static final BlurTransformation INSTANCE = new BlurTransformation();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update("BlurTransformation.com.prisario.music.model.image40".getBytes(Key.CHARSET));
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int i, int i2) {
        Bitmap.Config config1 = bitmap.getConfig();
        if (config1 == null) {
            config1 = Bitmap.Config.ARGB_8888;
        }
        return com.bumptech.glide.e_2.i(bitmap, 40, true, config1);
    }
}
