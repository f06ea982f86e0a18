/*
 * Draws one bitmap into its bounds through a matrix that onBoundsChange fits to those bounds, then
 * lays a translucent dark tint over it. The matrix is rebuilt only when the bounds change, so
 * bounds must be set before drawing to place the image. Each draw also times itself through the
 * shared TimeUtil.lastUpdate field and logs the bitmap size and the elapsed milliseconds.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import app.util2.TimeUtil;

public final class BitmapScaleDrawable extends Drawable {

    public final Matrix matrix;
    public final ImageView.ScaleType scaleType;
    public final int backgroundColor;
    public final Bitmap bitmap;
    public final Paint paint;

    /**
     * Fixes the scale type to CENTER_CROP and the tint to 0x1a000000, which is black at alpha 26
     * of 255 (about 10%). A null bitmap is accepted and draws only the tint.
     */
    public BitmapScaleDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundColor = 0x1a000000;
        this.scaleType = ImageView.ScaleType.CENTER_CROP;
    }

    /**
     * Clips to the bounds inside a save/restore pair, so neither the clip nor anything drawn leaks
     * outside this drawable's rectangle on the shared canvas.
     */
    @Override
    public final void draw(Canvas canvas) {
        ThreadLocal threadLocal = TimeUtil.dateFormatCache;
        TimeUtil.lastUpdate = System.currentTimeMillis();
        canvas.save();
        canvas.clipRect(getBounds());
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            // Draw bitmap image into canvas
            Log.e("PictureDrawable","draw: " + bitmap.getWidth() + "x" + bitmap.getHeight());
            canvas.drawBitmap(bitmap, matrix, paint);
        }

        // The tint is drawn after the bitmap so it darkens the image. drawColor fills the whole
        // clip, which is exactly the bounds.
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        canvas.restore();
        // Logs the milliseconds since draw started, then stores now in the shared field for the
        // next measurement.
        long now = System.currentTimeMillis();
        Log.i("PictureDrawable", "耗时: " + (now - TimeUtil.lastUpdate));
        TimeUtil.lastUpdate = now;
    }

    /**
     * Reported as translucent because the tint is only partly opaque and, under CENTER or
     * CENTER_INSIDE, the bitmap may not cover the bounds.
     */
    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    /**
     * Rebuilds the bitmap-to-bounds matrix from scratch. With a null bitmap it stays the identity.
     */
    @Override
    public final void onBoundsChange(Rect bounds) {
        matrix.reset();
        if (bitmap == null) return;
        int dwidth = bitmap.getWidth();
        int dheight = bitmap.getHeight();
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            float scale;
            float dx = 0, dy = 0;

            // Cross-multiplied aspect test: when the bitmap is relatively wider than the bounds,
            // its height is matched and the extra width is split evenly. For example, a 200x100
            // bitmap in 100x100 bounds gives scale 1.0 and dx -50, cropping 50 px on each side.
            if (dwidth * bounds.height() > bounds.width() * dheight) {

                scale = bounds.height() / (float) dheight;
                dx = (bounds.width() - dwidth * scale) * 0.5f;
            } else {
                scale = bounds.width() / (float) dwidth;
                dy = (bounds.height() - dheight * scale) * 0.5f;
            }
            matrix.setScale(scale, scale);
            // Offsets are rounded to whole pixels by adding 0.5 before truncating, then shifted by
            // the bounds origin.
            matrix.postTranslate(bounds.left + (int)(dx + 0.5f), bounds.top
                    + (int)(dy + 0.5f));
        } else if (scaleType == ImageView.ScaleType.CENTER) {
            // Centers the bitmap at its natural size with no scaling. The offsets come from the
            // bounds size alone.
            matrix.setTranslate((int)((bounds.width() - dwidth) * 0.5f + 0.5f),
                    (int)((bounds.height() - dheight) * 0.5f + 0.5f));
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            float scale;
            float dx;
            float dy;
            // Never enlarges: a bitmap that already fits keeps scale 1. Otherwise the smaller
            // ratio makes it fit in both directions. For example, 800x400 into 200x200 gives
            // min(0.25, 0.5) = 0.25, a 200x100 image with dy 50.
            if (dwidth <= bounds.width() && dheight <= bounds.height()) {
                scale = 1.0f;
            } else {
                scale = Math.min((float) bounds.width() / (float) dwidth,
                        (float) bounds.height() / (float) dheight);
            }
            dx = (int) ((bounds.width() - dwidth * scale) * 0.5f + 0.5f);
            dy = (int) ((bounds.height() - dheight * scale) * 0.5f + 0.5f);
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx, dy);
        }
    }

    /**
     * Alpha and the color filter go to the paint, so they affect the bitmap only and not the tint
     * drawn with drawColor.
     */
    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

}
