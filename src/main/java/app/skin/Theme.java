package app.skin;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * A colour scheme of the app as the screens read it: the accent colour, text and overlay colours
 * for the main (background) surface and for dialogs, and the drawables that paint screens and
 * dialogs. The current one comes from ThemeManager.getCurrentTheme().
 */
public interface Theme {

    /** 1 = gradient preset, 2 = picture, 99 = night copy of either. */
    int getType();

    /** The accent colour; MiscUtils.currentId() paints highlights, links and selections with it. */
    int getId();

    /** True when the screen background is light, so text and icons on it are dark. */
    boolean isLightMode();

    boolean isLightBackground();

    boolean isLightTheme();

    boolean isDarkTheme();

    boolean isDark();

    /** True when dialogs and sheets are drawn light (dark text on them). */
    boolean isNightMode();

    boolean isLightStatusBar();

    boolean isAlternate();

    boolean supportsLightText();

    /** Loads what the theme needs (a picture theme decodes its image); false when that failed. */
    boolean isAnimationEnabled();

    int getAccentColor();

    int getThemeColor();

    int getPrimaryColor();

    int getHighlightColor();

    /** Replaces the accent colour. */
    void setStatusBarColor(int color);

    /** Accent colour of the preset the theme was made from. */
    int getElevation();

    int getTextColor();

    int getTextColorPrimary();

    int getTextColorSecondary();

    int getSecondaryTextColor();

    int getSecondaryColor();

    int getContentColor();

    int getTitleColor();

    int getIconColor();

    int getTintColor();

    int getHintColor();

    /** Text colour on dialogs. */
    int getStatusBarTextColor();

    int getRippleColor();

    int getPressedOverlay();

    int getPressedColor();

    int getSelectedOverlay();

    int getSelectorColor();

    int getFocusOverlay();

    int getShadowColor();

    /** Colour of divider lines. */
    int getCornerRadius();

    /** Solid colour of the screen background (navigation bar colour). */
    int getStrokeWidth();

    int getBackgroundColor();

    int getItemBackgroundColor();

    /** Background of popup menus. */
    Drawable getBackgroundDrawable();

    /** Background of the screens: the gradient or the picture. */
    Drawable getForegroundDrawable();

    /** Solid background of dialogs and sheets. */
    ColorDrawable getColorDrawable();

    Drawable getDialogBackground();

    /** Rounded placeholder card in the theme's dialog colour. */
    Drawable getPlaceholderDrawable();

    /** Drops cached resources of the theme. */
    void reset();
}
