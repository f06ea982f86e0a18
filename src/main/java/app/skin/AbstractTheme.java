package app.skin;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Base of the app's themes (app.image.ThemeItem and its subclasses). A subclass gives the core
 * values (type, light or dark screen and dialog surfaces, accent, primary text, overlays and the
 * drawables); the other colours are derived from them here.
 */
public abstract class AbstractTheme implements Theme {

    @Override
    public int getId() {
        return getAccentColor();
    }

    @Override
    public boolean isLightBackground() {
        return isLightMode();
    }

    @Override
    public boolean isDarkTheme() {
        return !isLightStatusBar();
    }

    @Override
    public boolean isLightTheme() {
        return isDarkTheme();
    }

    @Override
    public boolean isDark() {
        return !isLightStatusBar();
    }

    @Override
    public boolean supportsLightText() {
        return isLightStatusBar();
    }

    @Override
    public int getThemeColor() {
        return getAccentColor();
    }

    @Override
    public int getPrimaryColor() {
        return getAccentColor();
    }

    @Override
    public int getHighlightColor() {
        return getAccentColor();
    }

    @Override
    public int getTextColorSecondary() {
        return isLightMode() ? 0x8A000000 : 0xB3FFFFFF;
    }

    @Override
    public int getSecondaryTextColor() {
        return getTextColorSecondary();
    }

    @Override
    public int getSecondaryColor() {
        return getTextColorSecondary();
    }

    @Override
    public int getContentColor() {
        return getTextColorPrimary();
    }

    @Override
    public int getTitleColor() {
        return getTextColorPrimary();
    }

    @Override
    public int getIconColor() {
        return isLightMode() ? 0xFF000000 : 0xFFFFFFFF;
    }

    @Override
    public int getTintColor() {
        return getTextColorPrimary();
    }

    @Override
    public int getHintColor() {
        return isLightStatusBar() ? 0x4D000000 : 0x4DFFFFFF;
    }

    @Override
    public int getStatusBarTextColor() {
        return isLightStatusBar() ? 0xFF000000 : 0xFFFFFFFF;
    }

    @Override
    public int getPressedOverlay() {
        return isLightStatusBar() ? 0x8C000000 : 0xB3FFFFFF;
    }

    @Override
    public int getPressedColor() {
        return getRippleColor();
    }

    @Override
    public int getSelectorColor() {
        return getRippleColor();
    }

    @Override
    public int getBackgroundColor() {
        return getStrokeWidth();
    }

    @Override
    public int getItemBackgroundColor() {
        return isLightStatusBar() ? 0x0D000000 : 0x0DFFFFFF;
    }

    @Override
    public ColorDrawable getColorDrawable() {
        return new ColorDrawable(isLightStatusBar() ? 0xFFFFFFFF : 0xFF222222);
    }

    @Override
    public Drawable getDialogBackground() {
        return getColorDrawable();
    }

    /** Ripple / pressed overlay on dialogs. */
    public int getSecondaryOverlay() {
        return isLightStatusBar() ? 0x1A000000 : 0x1AFFFFFF;
    }

    /** Text and icon colour on dialogs. */
    public int getTextColorForBackground() {
        return isLightStatusBar() ? 0xDE000000 : 0xFFFFFFFF;
    }

    /** Disabled text and icons on dialogs. */
    public int getDisabledTint() {
        return isLightStatusBar() ? 0x4D000000 : 0x4DFFFFFF;
    }

    /** Hint text on the screen background. */
    public int getPressedTint() {
        return isLightMode() ? 0x66000000 : 0x66FFFFFF;
    }

    /** Fill of secondary buttons and tracks on dialogs. */
    public int getSecondaryButtonColor() {
        return isLightStatusBar() ? 0x1A000000 : 0x26FFFFFF;
    }

    /** Disabled text and icons on the screen background. */
    public int getTertiaryColor() {
        return isLightMode() ? 0x4D000000 : 0x4DFFFFFF;
    }
}
