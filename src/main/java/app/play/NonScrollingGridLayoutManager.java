package app.play;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid whose vertical scrolling is always off, so the enclosing view does any scrolling.
 */
public final class NonScrollingGridLayoutManager extends GridLayoutManager {

    public NonScrollingGridLayoutManager() {
        super(4, 0);
    }

    @Override
    public final boolean canScrollVertically() {
        // Disable vertical scrolling
        return false;
    }
}
