/*
 * Page transformer that shrinks off-center pages toward minScale about their center and shifts
 * them sideways, with a lower floor on tall screens.
 */
package ui.transform;

import android.content.Context;
import android.view.View;

import app.tasks.ColorMath;
import app.util4.CommonUtils;

public final class ScaleTransformer extends ColorMath {

    public final float minScale;

    public ScaleTransformer(final Context context) {
        int[] size = CommonUtils.getScreenSize(context, false);
        int scaleNumerator = size[0];
        int scaleDenominator = size[1];
        // The ratio of the second screen-size value to the first picks the floor: 1080 by 2520
        // gives 2.33, so 0.75; 1080 by 2400 gives 2.22, so 0.85.
        if (((float) scaleDenominator / scaleNumerator) > 2.25) {
            minScale = 0.75F;
        } else {
            minScale = 0.85F;
        }
    }

    public ScaleTransformer() {
        super();
        this.minScale = 0.85F;
    }

    @Override
    public final void transformPage(View view, float f) {
        if (f >= -1.0F || f <= 1.0F) {
            float height = view.getHeight();
            float width = view.getWidth();
            // At f 0.1 with a floor of 0.85 the scale is 0.9; a 500 by 1000 view then gets
            // slideOffsetX 25 and dropDistance 50, so translationX is -25 + 25 = 0.
            float scaleFactor = Math.max(this.minScale, 1.0F - Math.abs(f));
            float dropDistance = (1.0F - scaleFactor) * height / 2.0F;
            float slideOffsetX = (width * (1.0F - scaleFactor)) / 2.0F;
            view.setPivotY(0.5F * height);
            view.setPivotX(0.5F * width);
            if (f < 0.0F) {
                view.setTranslationX(slideOffsetX - (dropDistance / 2.0F));
            } else {
                view.setTranslationX((-slideOffsetX) + (dropDistance / 2.0F));
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setAlpha(1);
        }
    }
}
