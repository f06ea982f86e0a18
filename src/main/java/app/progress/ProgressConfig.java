/*
 * Holds the settings for the progress dialog and builds its defaults, turning dp and sp values
 * into pixels for the given context. create fills the spinner size, box width and padding,
 * background, text style, animation settings and gradient color, and makes the dialog
 * non-cancelable. hashCode mixes the parent's hash with message, messageMargin, size and textSize
 * only, so the other fields do not change it.
 */
package app.progress;

import android.content.Context;
import android.view.animation.LinearInterpolator;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

import dialog2.DialogConfig;

public final class ProgressConfig extends DialogConfig {
    public int duration;
    public LinearInterpolator interpolator;
    public int animationRepeatMode;
    public int gradientColor;
    public boolean touchable;
    public int size;
    public String message;
    public int messageMargin;
    public float textSize;
    public int textColor;
    /**
     * Left null by create; ProgressDialog builds a default drawable the first time it needs one
     * and stores it here.
     */
    public CircleProgressDrawable progressDrawable;

    public static ProgressConfig create(Context context) {
        ProgressConfig progressConfig = new ProgressConfig();
        progressConfig.size = DensityUtils.dipToPx(context, 48.0f);
        progressConfig.width = DensityUtils.dipToPx(context, 168.0f);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content.
        progressConfig.height = -2;
        progressConfig.background = CommonUtils.createRoundRectDrawable(DensityUtils.dipToPx(context, 8.0f), 1073741824);
        progressConfig.touchable = true;
        // Stored in pixels, not sp, so it must be applied with a pixel unit.
        progressConfig.textSize = DensityUtils.spToPx(context, 16.0f);
        progressConfig.dimAmount = 0.35f;
        int horizontalPadding = DensityUtils.dipToPx(context, 16.0f);
        int topPadding = DensityUtils.dipToPx(context, 24.0f);
        progressConfig.paddingLeft = horizontalPadding;
        progressConfig.paddingRight = horizontalPadding;
        progressConfig.paddingTop = topPadding;
        progressConfig.paddingBottom = DensityUtils.dipToPx(context, 16.0f);
        progressConfig.messageMargin = DensityUtils.dipToPx(context, 16.0f);
        progressConfig.textColor = -855638017;
        progressConfig.duration = 800;
        progressConfig.interpolator = new LinearInterpolator();
        progressConfig.animationRepeatMode = 1;
        progressConfig.gradientColor = -1;
        // Neither the back key nor a touch outside dismisses the dialog by default.
        progressConfig.cancelable = false;
        progressConfig.canceledOnTouchOutside = false;
        return progressConfig;
    }

    @Override
    public final int hashCode() {
        // Hashes with multiplier 31 over super, message (0 when null), messageMargin and size,
        // then adds the raw bits of textSize.
        return Float.floatToIntBits(this.textSize) + ((((((super.hashCode() * 31) + (this.message == null ? 0 : this.message.hashCode())) * 31) + this.messageMargin) * 31 + this.size) * 31);
    }
}
