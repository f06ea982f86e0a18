package com.prisario.appwall.model.switcher;

import android.graphics.drawable.Drawable;

/**
 * How an animated app-wall item is shown: its layout, and the icon, title and details it shows
 * while no gift is bound to it.
 */
public final class AnimParams {
    public int layoutRes;
    public Drawable defaultIcon;
    public String defaultTitle;
    public String defaultDetails;
}
