/*
 * Picks the notification background from the artwork's palette. The swatch used is the most
 * populous one that is not light, with its brightness capped. Without a palette, with no swatches,
 * or with only light swatches, the base colour is kept.
 */
package notification;

import androidx.palette.graphics.Palette;

import android.graphics.Color;

import app.tasks.ColorMath;

import app.util4.BitmapWrapper;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class PaletteNotificationColor extends MusicNotificationBuilder {

    public PaletteNotificationColor(Context context, boolean nightMode) {
        super(context, nightMode);
    }

    @Override
    public final int getColor(BitmapWrapper bitmapWrapper) {
        int color = super.getColor(bitmapWrapper);
        Palette palette = bitmapWrapper.key;
        if (palette != null) {
            List<Palette.Swatch> swatches = Collections.unmodifiableList(palette.getSwatches());
            if (!swatches.isEmpty()) {
                // most populous swatch that is not a light color
                Palette.Swatch target = null;
                // Example: swatches light 900, dark 300 and dark 500 give the dark 500 one. Light
                // swatches never win, and on equal population the earlier swatch is kept.
                for (Palette.Swatch swatch : swatches) {
                    if (ColorMath.isLightColor(swatch.getRgb())
                            || (target != null && swatch.getPopulation() <= target.getPopulation())) {
                        continue;
                    }
                    target = swatch;
                }
                if (target != null) {
                    float[] hsv = new float[3];
                    Color.colorToHSV(target.getRgb(), hsv);
                    // HSV value is capped at 0.5: a swatch at 0.8 becomes 0.5, while one at 0.3 is
                    // kept as is.
                    if (hsv[2] > 0.5f) {
                        hsv[2] = 0.5f;
                    }
                    color = Color.HSVToColor(hsv);
                }
            }
        }
        return color;
    }

}
