/*
 * Works out how large the video's TextureView should be for a chosen aspect-ratio mode, then
 * applies that size or a zoom to it. computeRatioSize turns the player's video dimensions and the
 * screen size into a width and height. applyAspectRatio sets those as layout params when scale is
 * at most 1; for larger scales it scales the shared transformMatrix about a pivot instead. touchX
 * and touchY supply that pivot, and currentScale records the last applied scale so that each zoom
 * step multiplies by the ratio to it. The static maps give icons and labels for the mode strings
 * handled here.
 */
package app.media4;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.TextureView;
import android.widget.FrameLayout;

import app.playback2.PlayerController;

import com.prisario.music.activity.video.VideoPlayActivity;

public abstract class VideoAspectHelper {
    public static final String emptyRatio;
    public static final AspectRatioMap ratioIcons;
    public static final AspectRatioMap ratioLabels;
    /**
     * Shared across calls. The zoom branch adds each postScale onto it, and only a scale of 1 or
     * less resets it.
     */
    public static final Matrix transformMatrix = new Matrix();
    /**
     * Checked against getGlobalVisibleRect, so these are in the same screen coordinates as that
     * rect.
     */
    public static float touchX;
    public static float touchY;
    /**
     * Scale applied by the previous call. It starts at 1, so the first zoom step uses the full
     * factor.
     */
    public static float currentScale = 1.0F;

    /**
     * A zero video width or height returns {0, 0}, which applyAspectRatio replaces with the full
     * screen size. Fixed ratios are passed as width over height: 16:9 as 1.7777778 and 19.5:9 as
     * 2.1666667. A null mode throws NullPointerException from the string switch.
     */
    public static float[] computeRatioSize(VideoPlayActivity activity, String mode) {
        int w = PlayerController.getInstance().getVideoWidth();
        int h = PlayerController.getInstance().getVideoHeight();
        if (h == 0 || w == 0)
            return new float[]{0.0F, 0.0F};

        // The video's own width-to-height ratio, used by the fit, fill and original modes and by
        // the default case.
        float viewAspect = (float) w / h;

        switch (mode) {
            case "16:9":
                return app.common.AppHelper.fitSizeToRatio(activity, 1.7777778F);
            case "4:3":
                return app.common.AppHelper.fitSizeToRatio(activity, 1.3333334F);
            case "18:9":
                return app.common.AppHelper.fitSizeToRatio(activity, 2.0F);
            case "19.5:9":
                return app.common.AppHelper.fitSizeToRatio(activity, 2.1666667F);
            case "20:9":
                return app.common.AppHelper.fitSizeToRatio(activity, 2.2222223F);
            case "21:9":
                return app.common.AppHelper.fitSizeToRatio(activity, 2.3333333F);
            case "1.85:1":
                return app.common.AppHelper.fitSizeToRatio(activity, 1.85F);
            case "2.21:1":
                return app.common.AppHelper.fitSizeToRatio(activity, 2.21F);
            case "2.35:1":
                return app.common.AppHelper.fitSizeToRatio(activity, 2.35F);
            case "2.39:1":
                return app.common.AppHelper.fitSizeToRatio(activity, 2.39F);

            // Uses the full screen width and derives the height from the video ratio: a screen
            // 1080 wide with a 1920x1080 video gives 1080 by 607.5.
            case "fit-h": {
                float viewW = app.common.AppHelper.getRealScreenSize(activity)[0];
                return new float[]{viewW, viewW / viewAspect};
            }
            case "fit-v": {
                float viewH = app.common.AppHelper.getRealScreenSize(activity)[1];
                return new float[]{viewH * viewAspect, viewH};
            }
            // Fits the width first; if that leaves the height short of the screen, it fits the
            // height instead, so the video covers the screen. On a 1080x2340 screen, a 16:9 video
            // gives a height of 607.5, which is short, so the result is about 4160 by 2340.
            case "fill": {
                float viewW = app.common.AppHelper.getRealScreenSize(activity)[0];
                float viewH = app.common.AppHelper.getRealScreenSize(activity)[1];
                float filledW = viewW, filledH = viewW / viewAspect;
                return filledH < viewH ? new float[]{viewH * viewAspect, viewH} : new float[]{filledW, filledH};
            }
            // Returns the native pixel size when it fits in both dimensions; otherwise it scales
            // to fit, as the default case does.
            case "original": {
                float viewW = app.common.AppHelper.getRealScreenSize(activity)[0];
                float viewH = app.common.AppHelper.getRealScreenSize(activity)[1];
                return (viewW >= w && viewH >= h) ? new float[]{w, h} : app.common.AppHelper.fitSizeToRatio(activity, viewAspect);
            }
            case "stretch":
                return new float[]{app.common.AppHelper.getRealScreenSize(activity)[0], app.common.AppHelper.getRealScreenSize(activity)[1]};
            // best_fit and any unlisted mode land here and fit the video's own ratio.
            default:
                return app.common.AppHelper.fitSizeToRatio(activity, viewAspect);
        }
    }

    /**
     * Adds or clears the same three flags, in the same order, through CommonUtils.
     */
    public static void setImmersive(Activity activity, boolean enable) {
        if (enable) app.util4.CommonUtils.addSystemUiFlags(activity, 4);
        else app.util4.CommonUtils.clearSystemUiFlags(activity, 4);

        if (enable) app.util4.CommonUtils.addSystemUiFlags(activity, 2);
        else app.util4.CommonUtils.clearSystemUiFlags(activity, 2);

        if (enable) app.util4.CommonUtils.addSystemUiFlags(activity, 4096);
        else app.util4.CommonUtils.clearSystemUiFlags(activity, 4096);
    }

    /**
     * A scale of 1 or less resizes the view itself. Larger scales write the unscaled size into the
     * params and zoom through the transform matrix.
     */
    public static void applyAspectRatio(VideoPlayActivity activity, TextureView textureView, String mode, float scale, boolean mirror) {
        if (textureView == null) return;

        float[] size = computeRatioSize(activity, mode);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        Matrix matrix = transformMatrix;

        if (scale <= 1.0F) {
            // Resetting drops any earlier zoom, so the new size starts from an identity transform.
            matrix.reset();
            currentScale = scale;
            // A zero size from computeRatioSize falls back to the screen dimension, unscaled;
            // otherwise the size is scaled, so 1920 at scale 0.5 becomes 960.
            params.width = (size[0] == 0.0F) ? app.common.AppHelper.getRealScreenSize(activity)[0] : (int) (size[0] * scale);
            params.height = (size[1] == 0.0F) ? app.common.AppHelper.getRealScreenSize(activity)[1] : (int) (size[1] * scale);
            // Skipped only when mode is the very emptyRatio instance.
            if (emptyRatio != mode) textureView.setTransform(transformMatrix);

            textureView.setTranslationX(0.0F);
            textureView.setTranslationY(0.0F);
            textureView.setLayoutParams(params);
            // A Y rotation of 180 degrees mirrors the picture left to right.
            textureView.setRotationY(mirror ? 180.0F : 0.0F);
        } else {
            params.width = (size[0] == 0.0F) ? app.common.AppHelper.getRealScreenSize(activity)[0] : (int) size[0];
            params.height = (size[1] == 0.0F) ? app.common.AppHelper.getRealScreenSize(activity)[1] : (int) size[1];

            float touchY = VideoAspectHelper.touchY, touchX = VideoAspectHelper.touchX;
            Rect visibleRect = new Rect();
            textureView.getGlobalVisibleRect(visibleRect);
            int screenW = app.util4.CommonUtils.getScreenWidth(activity);
            int screenH = app.util4.CommonUtils.getScreenHeight(activity, false);

            // Zoom around the touch point when it lies on the view, otherwise around the screen centre
            float pivotX, pivotY;
            // The pivot is converted to the view's own coordinates by subtracting the visible
            // rect's top-left corner.
            if (visibleRect.contains((int) touchX, (int) touchY)) {
                pivotX = touchX - visibleRect.left;
                pivotY = touchY - visibleRect.top;
            } else {
                pivotX = screenW / 2 - visibleRect.left;
                pivotY = screenH / 2 - visibleRect.top;
            }

            // The matrix already carries the previous zoom, so only the ratio is applied: going
            // from 1.5 to 2.0 multiplies by about 1.333 to reach 2.0 overall.
            float s = scale / currentScale;
            matrix.postScale(s, s, pivotX, pivotY);
            textureView.setTransform(transformMatrix);

            // While playback is paused no new frame arrives, so the view is redrawn to show the
            // new transform.
            if (!PlayerController.getInstance().engine.playing) {
                textureView.postInvalidate();
            }
        }
        currentScale = scale;
    }

    static {
        emptyRatio = "";
        // Icons use mode 0 and labels mode 1, giving two maps with matching keys.
        ratioIcons = new AspectRatioMap(0);
        ratioLabels = new AspectRatioMap(1);
    }
}
