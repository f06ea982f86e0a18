/*
 * Night variant of the gradient theme, produced by copyWithType(99). It keeps the stored colours
 * and accent but reports type 99 and is always dark. It is never in light or night mode. The
 * placeholder, solid drawable and foreground use the fixed colour -14540254, and the background is
 * the night popup drawable. Because isLightMode is false, every mode-based getter inherited from
 * GradientColorTheme takes its non-light branch.
 */
package app.image;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.tasks.ColorMath;
import app.util2.ActivityLifecycleTracker;
import app.util4.DensityUtils;
import com.elift.hdplayer.R;

public final class NightColorTheme extends GradientColorTheme {
  @Override
  public final Drawable getBackgroundDrawable() {
    return ColorMath.getDrawable(
        ActivityLifecycleTracker.getInstance().getApplication(), R.drawable.popup_menu_night_bg);
  }

  @Override
  public final int getType() {
    return 99;
  }

  @Override
  public final Drawable getPlaceholderDrawable() {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setColor(-14540254);
    gradientDrawable.setCornerRadius(
        DensityUtils.dpToPx(
            ActivityLifecycleTracker.getInstance().getApplication(), 12.0f));
    return gradientDrawable;
  }

  @Override
  public final ColorDrawable getColorDrawable() {
    return new ColorDrawable(-14540254);
  }

  @Override
  public final boolean isDarkTheme() {
    return true;
  }

  @Override
  public final boolean isNightMode() {
    return false;
  }

  @Override
  public final boolean isLightMode() {
    return false;
  }

  @Override
  public final Drawable getForegroundDrawable() {
    // The gradient colours are not used here, so a night copy shows a flat foreground, not a
    // gradient.
    return new ColorDrawable(-14540254);
  }
}
