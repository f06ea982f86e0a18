package com.prisario.music.activity.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import app.playback2.PlayerManager;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;

import com.prisario.base.activity.BaseDialog;

/**
 * Base of the app's centred dialogs. It paints its views with the current theme (this dialog's
 * interpretTag first) and listens at PlayerManager for custom events and theme changes while its
 * view exists. The default background is a rounded card in the theme's dialog colour.
 */
public abstract class BaseDialogFragment extends BaseDialog<BaseActivity> implements TagInterpreter, CustomEventListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
        PlayerManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        PlayerManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /** Colour of the default background card. */
    public int getBackgroundColor() {
        return ThemeManager.getInstance().getCurrentTheme().getColorDrawable().getColor();
    }

    @Override
    public Drawable getBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getBackgroundColor());
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        return drawable;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        if (cornerFrameLayout != null) {
            cornerFrameLayout.setBackground(getBackgroundDrawable());
        }
        if (rootView != null) {
            ThemeManager.getInstance().applyRecursive(rootView, theme, this);
        }
    }

    @Override
    public boolean interpretTag(Theme theme, Object tag, View view) {
        return false;
    }

    @Override
    public void onCustomEvent(Object event) {
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSquare(isLandscape);
    }

    /** Re-sizes square pictures of the layout after a rotation. */
    public void updateSquare(boolean landscape) {
    }

    /** Buttons without a handler of their own close the dialog. */
    public void onClick(View view) {
        dismiss();
    }
}
