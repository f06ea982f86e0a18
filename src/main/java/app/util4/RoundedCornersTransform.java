package app.util4;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.SparseArray;

import java.security.MessageDigest;

public final class RoundedCornersTransform extends k3.h_2 {
    public static final SparseArray cache = new SparseArray();
    public final int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public final void a(MessageDigest messageDigest) {
        // The digest input includes radius, so instances with different radii produce different
        // keys. Changing this text changes every key this class produces.
        messageDigest.update(("RoundTransform.com.prisario.music.model.image-" + this.radius).getBytes(b3.f_2.a));
    }

    @Override
    public final Bitmap c(e3.d_2 pool, Bitmap bitmap, int width, int height) {
        // The parent transform runs first, and the rounded output is sized to its result, not to
        // width and height.
        Bitmap transform = super.c(pool, bitmap, width, height);
        Bitmap result = pool.b(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);
        // When the pool has no matching bitmap, a new ARGB_8888 bitmap is allocated instead.
        if (result == null) {
            result = Bitmap.createBitmap(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the curved corner edges.
        Paint paint = new Paint(1);
        // The shader fills the round rect with the transformed image, so only pixels inside the
        // rounded shape are painted.
        paint.setShader(new BitmapShader(transform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, transform.getWidth(), transform.getHeight()), this.radius, this.radius, paint);
        return result;
    }
}
