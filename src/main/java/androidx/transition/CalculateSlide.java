package androidx.transition;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives the position a view slides to when it leaves its parent: getGoneY() the vertical one, getGoneX() the
 * horizontal one. An axis the slide does not move along keeps the view's current translation.
 */
public interface CalculateSlide {
    default float getGoneY(ViewGroup parent, View view) {
        return view.getTranslationY();
    }

    default float getGoneX(ViewGroup parent, View view) {
        return view.getTranslationX();
    }
}
