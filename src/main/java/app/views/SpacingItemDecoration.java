/*
 * Item decoration that pads every item by the same pixel amount on all four sides.
 */
package app.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring items each add their own spacing, so the gap between them is twice the
        // value. For example, 8 gives 16 between items and 8 at the outer edges.
        outRect.top = outRect.left = outRect.right = outRect.bottom = this.spacing;
    }
}
