package androidx.transition;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives the position a view slides to when it leaves its parent: a() the vertical one, b() the
 * horizontal one. An axis the slide does not move along keeps the view's current translation.
 */
public interface c0_2 {
    default float a(ViewGroup parent, View view) {
        return view.getTranslationY();
    }

    default float b(ViewGroup parent, View view) {
        return view.getTranslationX();
    }
}
