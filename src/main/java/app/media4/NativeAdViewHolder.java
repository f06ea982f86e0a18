/*
 * Ad list row whose item view is a NativeAdsContainer. When the container reports a loaded ad
 * view, the holder walks the view tree with the theme captured at construction and interprets each
 * view's tag. Known tags get backgrounds and text colours for light or dark mode; others are
 * reported as unhandled by returning false.
 */
package app.media4;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.NativeAdViewCallback;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.NativeAdsContainer;

// 原生广告视图容器
public final class NativeAdViewHolder extends RecyclerView.ViewHolder implements TagInterpreter, NativeAdViewCallback {
  public Theme style;

  public NativeAdViewHolder(NativeAdsContainer layoutId) {
    super(layoutId);
    // Read once here; later ads are themed with this value unless the public field is reassigned.
    this.style = ThemeManager.getInstance().getCurrentTheme();
    layoutId.setOnNativeViewChangedListener(this);
  }

  @Override public final void onNativeAdLoaded(NativeAdView view) {
    if (view != null) {
      ThemeManager.getInstance().applyRecursive(view, style, this);
    }
  }

  @Override public final boolean interpretTag(Theme style, Object element, View view) {
    // Each handled tag returns true to mark the view as styled.
    if ("nativeAdButton".equals(element)) {
      final Drawable rippleDrawable =
          CommonUtils.createRoundRectRipple(
              DensityUtils.dpToPx(view.getContext(), 2.0f),
              com.bumptech.glide.c_2.n(view.getContext(), R.color.appwall_color_install_green),
              0x1AFFFFFF);
      view.setBackground(rippleDrawable);
      return true;
    }
    if ("nativeAdBackground".equals(element)) {
      if (view instanceof CardView) {
        // Both modes set the same background colour; only the card elevation differs, 2 in light
        // mode and 0 in dark.
        if (style.isLightMode()) {
          ((CardView) view).setCardBackgroundColor(0x26D2D2D2);
          ((CardView) view).setCardElevation(2.0f);
        } else {
          ((CardView) view).setCardBackgroundColor(0x26D2D2D2);
          ((CardView) view).setCardElevation(0);
        }
        ((CardView) view).setUseCompatPadding(true);
        ((CardView) view).setPreventCornerOverlap(false);
      } else {
        // Views other than CardView get the colour as a plain background, without elevation or
        // padding settings.
        view.setBackgroundColor(0x26D2D2D2);
      }
      return true;
    }
    if ("gridNativeAdBackground".equals(element)) {
      // A rounded outline without ripple: 8 dp corners and a 1 dp stroke whose colour follows the
      // mode.
      final GradientDrawable rippleDrawable = new GradientDrawable();
      rippleDrawable.setCornerRadius(DensityUtils.dpToPx(view.getContext(), 8.0f));
      rippleDrawable.setStroke(DensityUtils.dpToPx(view.getContext(), 1.0f),
          style.isLightMode() ? 0x1A000000 : 0x0DFFFFFF);
      view.setBackground(rippleDrawable);
      return true;
    }
    if ("nativeAdDivider".equals(element)) {
      view.setBackgroundColor(
          style.isLightMode() ? 0x1A000000 : style.getShadowColor());
      return true;
    }
    // Casts without a type check, so this tag must be on a TextView.
    if ("nativeAdFlag".equals(element)) {
      ((TextView) view).setTextColor(style.getTextColorPrimary());
      ((TextView) view).setBackgroundColor(style.isLightMode() ? 0x1A000000 : 0x33FFFFFF);
      return true;
    }
    // Light mode uses black text and dark mode the theme's primary colour. The tag counts as
    // handled even on a non-TextView, which is left unchanged.
    if ("itemTextColor".equals(element)) {
      if (view instanceof TextView) {
          ((TextView) view).setTextColor(!style.isLightMode() ? style.getTextColorPrimary() : Color.BLACK);
      }
      return true;
    }
    return false;
  }
}
