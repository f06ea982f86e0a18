/*
 * Describes a theme drawn as a two-colour gradient and answers the ThemeItem queries from three
 * stored colours and an optional preset colour. leftBottomColor decides the mode: isLightMode is
 * true only when it is -1, and most colour getters choose between two constants on that test.
 * NightColorTheme subclasses this class, and several getters test for that subclass directly
 * instead of the mode. copyWithType copies the four colour fields into a new instance, and type 99
 * gives a NightColorTheme.
 */
package app.image;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.util2.ActivityLifecycleTracker;
import app.util4.DensityUtils;
import com.elift.hdplayer.R;
import android.graphics.Color;

public class GradientColorTheme extends ThemeItem {
  /**
   * Gradient start colour; it also drives the light and dark checks, equals and hashCode, and it
   * is what getStrokeWidth and getColorDrawable return.
   */
  public int leftBottomColor;
  public int rightTopColor;
  /**
   * Accent colour returned by getAccentColor and written through setStatusBarColor.
   */
  public int themeColor;

  /**
   * Preset colour written through setSortOrder; zero counts as unset, so getElevation then falls
   * back to themeColor.
   */
  public int presetThemeColor;

  @Override
  public final void setStatusBarColor(int i1) {
    themeColor = i1;
  }

  @Override
  public final int getElevation() {
    int i1;
    // Example: with presetThemeColor 0 and themeColor -16738562 the result is -16738562, and any
    // non-zero preset wins over themeColor.
    if (presetThemeColor == 0) {
      i1 = themeColor;
    } else {
      i1 = presetThemeColor;
    }
    return i1;
  }

  @Override
  public final void setSortOrder(int i1) {
    presetThemeColor = i1;
  }

  @Override
  public final Object getImageSource(int i1) {
    // The shape depends on i1: 0 gives GradientDrawable.OVAL (value 1), 2 gives 12dp corners, 3
    // gives square corners and any other value gives 4dp; the gradient runs from top-left to
    // bottom-right.
    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{leftBottomColor, rightTopColor});
    if (i1 == 0) {
      gradientDrawable.setShape(1);
    } else if (i1 == 2) {
      gradientDrawable.setCornerRadius(DensityUtils.dpToPx(ActivityLifecycleTracker.getInstance().getApplication(), 12.0f));
    } else if (i1 == 3) {
      gradientDrawable.setCornerRadius(0.0f);
    } else {
      gradientDrawable.setCornerRadius(DensityUtils.dpToPx(ActivityLifecycleTracker.getInstance().getApplication(), 4.0f));
    }
    return gradientDrawable;
  }

  @Override
  public final int getSourceType() {
    return 0;
  }

  @Override
  public boolean isDarkTheme() {
    // True only for the gradient start of the second preset pair; NightColorTheme overrides this
    // to always return true.
    return leftBottomColor == -14013910;
  }

  @Override
  public final boolean isAlternate() {
    // This calls the overridable isLightMode, so it is false for a NightColorTheme.
    return isLightMode();
  }

  @Override
  public Drawable getBackgroundDrawable() {
    return ActivityLifecycleTracker.getInstance().getApplication().getResources().getDrawable(R.drawable.popup_menu_day_bg);
  }

  @Override
  public Drawable getForegroundDrawable() {
    GradientDrawable gradientDrawable = new GradientDrawable();
    // Unlike getImageSource, this gradient runs from bottom-left to top-right and has no corners
    // or shape.
    gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
    gradientDrawable.setColors(new int[]{leftBottomColor, rightTopColor});
    return gradientDrawable;
  }

  @Override
  public final GradientDrawable createDarkTopGradient() {
    int i1 = DensityUtils.dpToPx(ActivityLifecycleTracker.getInstance().getApplication(), 20);
    GradientDrawable gradientDrawable_ = new GradientDrawable();
    // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
    // two top corners are rounded by 20dp.
    gradientDrawable_.setCornerRadii(new float[]{i1, i1, i1, i1, 0.0f, 0.0f, 0.0f, 0.0f});
    gradientDrawable_.setOrientation(GradientDrawable.Orientation.BL_TR);
    // Both stops use the same colour, so the drawable is a flat fill with rounded top corners.
    gradientDrawable_.setColors(new int[]{-14474200, -14474200});
    return gradientDrawable_;
  }

  @Override
  public final GradientDrawable createLightTopGradient() {
    int i1 = DensityUtils.dpToPx(ActivityLifecycleTracker.getInstance().getApplication(), 20);
    GradientDrawable gradientDrawable_ = new GradientDrawable();
    gradientDrawable_.setCornerRadii(new float[]{i1, i1, i1, i1, 0.0f, 0.0f, 0.0f, 0.0f});
    gradientDrawable_.setOrientation(GradientDrawable.Orientation.BL_TR);
    gradientDrawable_.setColors(new int[]{-328966, -328966});
    return gradientDrawable_;
  }

  @Override
  public boolean isNightMode() {
    return isLightMode();
  }

  @Override
  public final int getTextColor() {
    int i1;
    if (isLightMode()) {
      i1 = -10066330;
    } else {
      i1 = -1;
    }
    return i1;
  }

  @Override
  public Drawable getPlaceholderDrawable() {
    GradientDrawable gradientDrawable_ = new GradientDrawable();
    gradientDrawable_.setColor(-1);
    gradientDrawable_.setCornerRadius(DensityUtils.dpToPx(ActivityLifecycleTracker.getInstance().getApplication(), 12.0f));
    return gradientDrawable_;
  }

  @Override
  public final int getAccentColor() {
    return themeColor;
  }

  @Override
  public final int getTextColorSecondary() {
    int i1;
    if (isLightMode()) {
      i1 = Color.BLACK;
    } else {
      // In dark mode the parent's secondary text colour is used in place of a constant.
      i1 = super.getTextColorSecondary();
    }
    return i1;
  }

  @Override
  public final int getTextColorPrimary() {
    int i1;
    if (isLightMode()) {
      i1 = -12105913;
    } else {
      i1 = -855638017;
    }
    return i1;
  }

  @Override
  public final int getSelectedOverlay() {
    int i1;
    if (isLightMode()) {
      i1 = 1627389952;
    } else {
      i1 = 1308622847;
    }
    return i1;
  }

  @Override
  public final int getPressedOverlay() {
    int i1;
    // This tests the subclass, not isLightMode, so a light gradient and a dark non-night gradient
    // get the same value.
    if (this instanceof NightColorTheme) {
      i1 = -1275068417;
    } else {
      i1 = -1946157056;
    }
    return i1;
  }

  @Override
  public final int getStatusBarTextColor() {
    int i1;
    if (this instanceof NightColorTheme) {
      i1 = -1;
    } else {
      i1 = Color.BLACK;
    }
    return i1;
  }

  @Override
  public final int getCornerRadius() {
    int i1;
    if (isLightMode()) {
      i1 = 637534208;
    } else {
      i1 = 654311423;
    }
    return i1;
  }

  @Override
  public final int getFocusOverlay() {
    int i1;
    if (isLightMode()) {
      i1 = -7368817;
    } else {
      i1 = -2130706433;
    }
    return i1;
  }

  @Override
  public final int getShadowColor() {
    int i1;
    if (isLightMode()) {
      i1 = 218103808;
    } else {
      i1 = 234881023;
    }
    return i1;
  }

  @Override
  public final int getRippleColor() {
    int i1;
    if (isLightMode()) {
      i1 = 855638016;
    } else {
      i1 = 872415231;
    }
    return i1;
  }

  @Override
  public boolean isLightMode() {
    // Among presetColorPairs only row 0 starts its gradient with -1, so it is the only light
    // preset.
    return leftBottomColor == -1;
  }

  @Override
  public ColorDrawable getColorDrawable() {
    return new ColorDrawable(leftBottomColor);
  }

  @Override
  public final void reset() {
  }

  @Override
  public final int getStrokeWidth() {
    return leftBottomColor;
  }

  @Override
  public int getType() {
    // Type 1 marks a gradient theme; MusicThemeProvider stores the same value as theme_type, and
    // NightColorTheme returns 99 instead.
    return 1;
  }

  @Override
  public boolean isLightStatusBar() {
    return !(this instanceof NightColorTheme);
  }

  @Override
  public boolean isAnimationEnabled() {
    return true;
  }

  @Override
  public boolean supportsLightText() {
    return !(this instanceof NightColorTheme);
  }

  public final GradientColorTheme copyWithType(int i1) {
    GradientColorTheme colorTheme;
    // Type 99 is the value MusicThemeProvider.getCurrentTheme passes when night mode is on; any
    // other value gives a plain gradient copy.
    if (i1 == 99) {
      colorTheme = new NightColorTheme();
    } else {
      colorTheme = new GradientColorTheme();
    }
    colorTheme.themeColor = themeColor;
    colorTheme.leftBottomColor = leftBottomColor;
    colorTheme.rightTopColor = rightTopColor;
    colorTheme.presetThemeColor = presetThemeColor;
    return colorTheme;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object instanceof GradientColorTheme) {
      GradientColorTheme other = (GradientColorTheme) object;
      // Only the two gradient colours are compared, so themes that differ only in accent are
      // equal, and a NightColorTheme equals the plain theme it was copied from.
      return leftBottomColor == other.leftBottomColor && rightTopColor == other.rightTopColor;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Example: preset row 0 gives 31 * -1 + -1 = -32.
    return 31 * leftBottomColor + rightTopColor;
  }

  @Override
  public final String toString() {
    return "GradientColorTheme{" + "leftBottomColor=" + Integer.toHexString(leftBottomColor) + ", rightTopColor=" + Integer.toHexString(rightTopColor) + ", themeColor=" + Integer.toHexString(themeColor) + "}";
  }
}
