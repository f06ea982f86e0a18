/*
 * Turns a width and height into a pair of EXACTLY measure specs, shaped by mode and scale.
 */
package app.layout;

import android.view.View;

import kb.MeasureSpecProvider;

public final class MeasureSpecCalculator implements MeasureSpecProvider {
    public final int mode;
    public float scale;

    public MeasureSpecCalculator(float scale, int mode) {
        this.mode = mode;
        // Modes 2, 3 and 4 replace a scale of zero or less with 1; any other mode keeps the scale
        // as given.
        if (mode != 2) {
            if (mode != 3) {
                if (mode != 4) {
                    this.scale = scale;
                    return;
                } else {
                    this.scale = scale <= 0.0f ? 1.0f : scale;
                    return;
                }
            }
            this.scale = scale <= 0.0f ? 1.0f : scale;
            return;
        }
        this.scale = scale <= 0.0f ? 1.0f : scale;
    }

    @Override
    public final int[] computeMeasureSpecs(int width, int height) {
        // Mode 1, mode 4 and any unlisted mode give a square whose side is min(width, height) ×
        // scale, so 1080 × 1920 at 0.5 gives 540 × 540. Mode 2 scales the width from the height.
        // Mode 3 scales the height from the width, so width 1080 at 0.5625 gives a height of 607
        // after truncation.
        switch (this.mode) {
            case 1:
                int min = (int) (Math.min(width, height) * this.scale);
                return new int[]{View.MeasureSpec.makeMeasureSpec(min, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(min, View.MeasureSpec.EXACTLY)};
            case 2:
                return new int[]{View.MeasureSpec.makeMeasureSpec((int) (height * this.scale), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)};
            case 3:
                return new int[]{View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (width * this.scale), View.MeasureSpec.EXACTLY)};
            default:
                int min2 = (int) (Math.min(width, height) * this.scale);
                return new int[]{View.MeasureSpec.makeMeasureSpec(min2, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(min2, View.MeasureSpec.EXACTLY)};
        }
    }
}
