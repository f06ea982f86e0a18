package app.play;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid whose vertical scrolling is always off, so the enclosing view does any scrolling.
 */
public final class NonScrollingGridLayoutManager extends GridLayoutManager {

    public NonScrollingGridLayoutManager() {
        // Four columns; the library's constructor does not use the context.
        super(null, 4);
    }

    @Override
    public final boolean canScrollVertically() {
        // Disable vertical scrolling
        return false;
    }
}
