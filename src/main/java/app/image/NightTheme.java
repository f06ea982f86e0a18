/*
 * Night variant of a picture ThemeItem. It reports type 99 and returns the fixed colour -14540254
 * from getStrokeWidth, the placeholder, the solid drawable and the foreground. Its background is
 * the night popup drawable. It answers true from isLightTheme. MusicThemeProvider.setTheme saves
 * it as theme_type 2, since it is a ThemeItem but not a GradientColorTheme.
 */
package app.image;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.tasks.ColorMath;
import app.util2.ActivityLifecycleTracker;
import app.util4.DensityUtils;
import com.elift.hdplayer.R;

public final class NightTheme extends ThemeItem {
  @Override
  public final boolean isAnimationEnabled() {
    return true;
  }

  @Override
  public final int getStrokeWidth() {
    return -14540254;
  }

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
  public final boolean isLightTheme() {
    return true;
  }

  @Override
  public final Drawable getForegroundDrawable() {
    return new ColorDrawable(-14540254);
  }
}
