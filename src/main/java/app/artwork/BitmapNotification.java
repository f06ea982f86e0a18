/*
 * Derives a notification accent color from a bitmap's palette and loads a resource bitmap through
 * a soft-reference cache, building on the context and default color that NotificationBase keeps.
 */
package app.artwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.List;

import app.tasks.ColorMath;
import app.util4.BitmapWrapper;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette.Swatch;

public abstract class BitmapNotification extends NotificationBase {
    // Uses the most populous non-excluded swatch, capped at half brightness.
    @Override
    public final int getColor(BitmapWrapper bitmap) {
        // This default is what gets returned when there is no palette, the palette has no
        // swatches, or every swatch is excluded.
        int color = super.getColor(bitmap);
        Palette palette = bitmap.key;
        if (palette != null) {
            List<Swatch> swatches = Collections.unmodifiableList(palette.getSwatches());
            if (!swatches.isEmpty()) {
                Swatch swatch = null;
                for (Swatch ss : swatches) {
                    if(ColorMath.isExcluded(ss.getRgb())){
                        continue;
                    }
                    // The strict greater-than keeps the first swatch seen when populations tie.
                    if (swatch == null || ss.getPopulation() > swatch.getPopulation()) {
                        swatch = ss;
                    }
                }
                if (swatch != null) {
                    float[] hsl = new float[3];
                    // Despite the array's name, this fills hue, saturation and value, so index 2
                    // is the HSV value: 0.8 becomes 0.5, while 0.3 stays 0.3.
                    android.graphics.Color.colorToHSV(swatch.getRgb(), hsl);
                    if(hsl[2]> 0.5f){
                        hsl[2] = 0.5f;
                    }
                    return android.graphics.Color.HSVToColor(hsl);
                }
            }
        }
        return color;
    }
    public SoftReference<Bitmap> cachedBitmap;

    protected BitmapNotification() {
        super(null,false);
    }

    protected BitmapNotification(Context context, boolean nightMode) {
        super(context, nightMode);
    }

    public final Bitmap loadBitmap(int resId) {
        // The cache holds a single bitmap, and while it is still reachable and not recycled it is
        // returned whatever resId is passed.
        SoftReference<Bitmap> cache = cachedBitmap;
        if (cache != null) {
            Bitmap bitmap = cache.get();
            if(bitmap != null && !bitmap.isRecycled()){
                return bitmap;
            }
        }
        Context context = this.context;
        Bitmap bitmap;
        Drawable drawable = context.getResources().getDrawable(resId);
        // A bitmap-backed drawable hands over its existing bitmap, and any other drawable type
        // falls back to decoding the resource directly.
        if(drawable instanceof BitmapDrawable){
             bitmap = ((BitmapDrawable)drawable).getBitmap();
        }  else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        // A soft reference lets the garbage collector reclaim the bitmap under memory pressure,
        // and the null check above then reloads it.
        cachedBitmap = new SoftReference<>(bitmap);
        return bitmap;
    }
}
