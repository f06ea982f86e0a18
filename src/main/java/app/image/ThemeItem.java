/*
 * Theme entry backed by one image path. It lazily loads the image, samples a color from its bottom
 * quarter, and supplies fixed colors, overlays and drawables to the theme base class. The path
 * prefix decides the source type, and getImageSource maps skins to the /android_asset/ form that
 * ImageLoader reads from assets. Identity is runtime class, type and path. copyAs moves an entry
 * between this class and NightTheme, for which isLightStatusBar and isNightMode return false.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import com.elift.hdplayer.R;

import app.skin.AbstractTheme;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import app.util3.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

public class ThemeItem extends AbstractTheme {
    public String path;
    public int sortOrder;
    public int index;
    public int position;
    public Bitmap cachedBitmap;
    /**
     * -1 is 0xffffffff, opaque white, and stays the color when no non-white color has been found.
     */
    public int cachedColor = -1;

    /**
     * Loads the bitmap on the first call. Whenever a bitmap is present it recomputes cachedColor
     * with a fresh Palette pass, and it returns whether a bitmap is available.
     */
    @Override
    public boolean isAnimationEnabled() {
        if (cachedBitmap == null) {
            cachedBitmap = CommonUtils.loadBitmap(this.path);
        }
        Bitmap bitmap = cachedBitmap;
        if (bitmap != null) {
            int bestColor = cachedColor;
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Palette.Builder builder = new Palette.Builder(bitmap);
                builder.addFilter(new NoSkipFilter());
                // Samples only the bottom quarter, e.g. rows 600 to 800 of an 800-pixel-tall
                // image.
                builder.setRegion(0, height * 3 / 4, width, height);
                Palette palette = builder.generate();
                // 依次尝试两个调色板目标和底边像素，跳过接近白色的颜色
                Palette.Swatch swatch = palette.getSwatchForTarget(Target.MUTED);
                // A missing swatch falls back to the previously cached color.
                int targetColor = swatch != null ? swatch.getRgb() : bestColor;
                if (AppUtils.isNearWhite(targetColor)) {
                    swatch = palette.getSwatchForTarget(Target.VIBRANT);
                    targetColor = swatch != null ? swatch.getRgb() : bestColor;
                    // Fallback chain: the bottom-center pixel, then bottom-left, then
                    // bottom-right. Each step runs only while the current candidate is still near
                    // white. If the last pixel is also near white, the previously cached color is
                    // kept.
                    if (AppUtils.isNearWhite(targetColor)) {
                        targetColor = bitmap.getPixel(width/2, height - 1);
                    }
                    if (AppUtils.isNearWhite(targetColor)) {
                        targetColor = bitmap.getPixel(0, height - 1);
                    }
                    if (AppUtils.isNearWhite(targetColor)) {
                        int pixel = bitmap.getPixel(width - 1, height - 1);
                        targetColor = AppUtils.isNearWhite(pixel) ? bestColor : pixel;
                    }
                }
                bestColor = targetColor;
            } catch (Exception e) {
                boolean inCompany = LogUtil.inCompany;
            }
            cachedColor = bestColor;
        }
        return cachedBitmap != null;
    }

    @Override
    public int getStrokeWidth() {
        return -1;
    }

    @Override
    public int getRippleColor() {
        return 0x33ffffff;
    }

    @Override
    public int getCornerRadius() {
        return 0x26ffffff;
    }

    @Override
    public int getFocusOverlay() {
        return 0x80ffffff;
    }

    @Override
    public int getSelectedOverlay() {
        return 0x4dffffff;
    }

    @Override
    public int getShadowColor() {
        return 0x0dffffff;
    }

    /**
     * The accent color is whatever setStatusBarColor stored in index.
     */
    @Override
    public int getAccentColor() {
        return index;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setStatusBarColor(int index) {
        this.index = index;
    }
    /**
     * True for this class and false for NightTheme; isNightMode gives the same answer.
     */
    @Override
    public boolean isLightStatusBar() {
        return !(this instanceof NightTheme);
    }

    @Override
    public boolean isNightMode() {
        return !(this instanceof NightTheme);
    }

    /**
     * Follows isLightMode, which returns false here.
     */
    @Override
    public boolean isAlternate() {
        return isLightMode();
    }

    @Override
    public boolean isLightMode() {
        return false;
    }

    @Override
    public int getType() {
        return 2;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public int getElevation() {
        return sortOrder;
    }

    @Override
    public int getTextColorPrimary() {
        return -1;
    }

    /**
     * Equal only with the same runtime class, type and path, so a ThemeItem never equals its
     * NightTheme copy.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ThemeItem that = (ThemeItem) obj;
        return getType() == that.getType() && TextUtils.equals(path, that.path);
    }

    /**
     * 99 selects NightTheme, and any other value a plain ThemeItem. Path, index, sort order and
     * the same cached Bitmap instance carry over. cachedColor restarts at -1 until
     * isAnimationEnabled runs on the copy.
     */
    public final ThemeItem copyAs(int newType) {
        ThemeItem copy;
        if (newType == 99) {
            copy = new NightTheme();
        } else {
            copy = new ThemeItem();
        }

        copy.path = this.path;
        copy.setStatusBarColor(this.index);
        copy.setSortOrder(this.sortOrder);
        copy.cachedBitmap = this.cachedBitmap; // 顺带拷贝缓存
        return copy;
    }

    /**
     * The top corners are rounded at 20 dp and the bottom corners are square. Both gradient stops
     * share one color, so the result is a solid dark fill.
     */
    public GradientDrawable createDarkTopGradient() {
        int px20 = DensityUtils.dp2px(ActivityLifecycleTracker.getInstance().getApplication(), 20);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadii(new float[]{px20, px20, px20, px20, 0, 0, 0, 0});
        gd.setOrientation(GradientDrawable.Orientation.BL_TR);
        int color = 0xff232428;
        gd.setColors(new int[]{color, color});
        return gd;
    }

    /**
     * Same shape as the dark version, with a solid light fill.
     */
    public GradientDrawable createLightTopGradient() {
        int px20 = DensityUtils.dp2px(ActivityLifecycleTracker.getInstance().getApplication(), 20);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadii(new float[]{px20, px20, px20, px20, 0, 0, 0, 0});
        gd.setOrientation(GradientDrawable.Orientation.BL_TR);
        int color = 0xfffafafa;
        gd.setColors(new int[]{color, color});
        return gd;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return ActivityLifecycleTracker.getInstance().getApplication().getResources().getDrawable(R.drawable.popup_menu_day_bg);
    }

    /**
     * "skin" gives 0 (read from assets), "http" gives 2 (remote), and anything else gives 1 (local
     * path). A null path throws NullPointerException.
     */
    public int getSourceType() {
        if (path.startsWith("skin")) {
            return 0;
        } else if (path.startsWith("http")) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Only type 0 is rewritten, e.g. "skin/blue.jpg" becomes "/android_asset/skin/blue.jpg".
     */
    public Object getImageSource(int source) {
        return getSourceType() == 0 ? "/android_asset/" + path : path;
    }

    /**
     * Because isLightMode returns false here, this yields white.
     */
    public int getTextColor() {
        return isLightMode() ? 0xff666666 : 0xffffffff;
    }

    @Override
    public Drawable getPlaceholderDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(DensityUtils.dp2px(ActivityLifecycleTracker.getInstance().getApplication(), 12.0F));
        return gd;
    }

    /**
     * Loads the bitmap lazily, like isAnimationEnabled, and wraps it in a CENTER_CROP
     * BitmapScaleDrawable. A null bitmap yields a drawable that paints only its tint.
     */
    @Override
    public Drawable getForegroundDrawable() {
        if (cachedBitmap == null) {
            cachedBitmap = CommonUtils.loadBitmap(path);
        }
        return new BitmapScaleDrawable(cachedBitmap);
    }
}
