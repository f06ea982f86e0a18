package app.viewpager;

import android.view.View;

/**
 * Holds the view of a page and its position.
 */
public abstract class PageHolder {
    public final View view;
    /**
     * The view is fixed at construction; only position can change afterwards.
     */
    public int position;

    public PageHolder(View view) {
        this.view = view;
    }
}
