/*
 * Adds a fixed space on every side of each item, with top and bottom switchable through the two
 * flags. Because neighbours each add space, inner gaps are doubled: with space 8, rows sit 16
 * apart but only 8 from the list edges.
 */
package ui.recycle;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EdgeSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public boolean includeTop = true;
    public boolean includeBottom = true;

    public EdgeSpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so a side that is switched off gets 0.
        super.getItemOffsets(outRect, view, parent, state);
        if (this.includeTop) {
            outRect.top = this.space;
        }
        outRect.left = this.space;
        outRect.right = this.space;
        if (this.includeBottom) outRect.bottom = this.space;
    }
}
