package androidx.drawerlayout.widget;

import android.view.View;
import android.view.WindowInsets;

/**
 * Window insets listener of a screen's root view (type 1: the shortcut launcher's root, which
 * applies the insets itself, keeping its content above the navigation bar).
 */
public final class RootInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Object target;
    public final int type;

    public RootInsetsListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return view.onApplyWindowInsets(insets);
    }
}
