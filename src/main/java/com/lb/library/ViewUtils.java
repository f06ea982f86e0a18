/*
 * Sets a view's background from a drawable or a colour; each overload does nothing when the view
 * is null.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Applies theme backgrounds to views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void apply(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }

    /**
     * The colour is an ARGB colour int, not a resource id.
     */
    public static void apply(View view, int backgroundColor) {
        if (view != null) {
            view.setBackgroundColor(backgroundColor);
        }
    }
}
