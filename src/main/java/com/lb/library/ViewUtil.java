package com.lb.library;

import android.view.View;

/**
 * View state helpers.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Switch images show their on/off look through the selected state.
     */
    public static void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }
}
