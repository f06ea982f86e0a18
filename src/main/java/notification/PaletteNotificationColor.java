package notification;

import a1.f_2;

import android.graphics.Color;

import app.tasks.ColorMath;

import app.util4.BitmapWrapper;

import java.util.Collections;
import java.util.List;

public final class PaletteNotificationColor extends MusicNotificationBuilder {

    @Override
    public final int getColor(BitmapWrapper bitmapWrapper) {
        // The inherited color is kept when there is no palette, no swatch, or only light swatches.
        int color = super.getColor(bitmapWrapper);
        a1.g_2 palette = bitmapWrapper.key;
        if (palette != null) {
            List<f_2> swatches = Collections.unmodifiableList(palette.a);
            if (!swatches.isEmpty()) {
                // most populous swatch that is not a light color
                f_2 target = null;
                // Keeps the first non-light swatch with the highest e. Later swatches with an
                // equal e do not replace it.
                for (f_2 swatch : swatches) {
                    if (ColorMath.isLightColor(swatch.d)
                            || (target != null && swatch.e <= target.e)) {
                        continue;
                    }
                    target = swatch;
                }
                if (target != null) {
                    float[] hsv = new float[3];
                    Color.colorToHSV(target.d, hsv);
                    // Caps brightness at 0.5. Example: a value of 0.8 becomes 0.5, while 0.3 is
                    // kept.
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
