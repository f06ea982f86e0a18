/*
 * Process-wide list of views; register adds a view only when the list does not already contain it
 * by equals.
 */
package app.ads.state;

import android.view.View;

import java.util.ArrayList;

public abstract class ViewRegistry {
    public static final ArrayList views = new ArrayList();

    public static void register(View view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }
}
