/*
 * Spaces a grid so every column keeps the same content width, with gaps of spacing between columns
 * and edgeSpacing at both outer edges. Position 0 gets no offsets at all. Rows get half of
 * rowSpacing above and below, and the first row, positions 1 to spanCount, sits flush at the top.
 */
package ui.recycle;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.view.recycle.OffsetGridLayoutManager;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final GridLayoutManager layoutManager;
    public final int spacing;
    public final int rowSpacing;
    public final int edgeSpacing;

    public GridSpacingItemDecoration(OffsetGridLayoutManager offsetGridLayoutManager,
                                     int spacing, int rowSpacing, int edgeSpacing) {
        this.layoutManager = offsetGridLayoutManager;
        this.spacing = spacing;
        this.rowSpacing = rowSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            return;
        }
        int spanCount = this.layoutManager.getSpanCount();
        int spacing = this.spacing;
        // Halving with >> 1 means two neighbouring rows together add rowSpacing; an odd value
        // loses one pixel.
        outRect.top = rowSpacing >> 1;
        outRect.bottom = rowSpacing >> 1;
        if (position >= 1 && position <= spanCount) outRect.top = 0;
        float parentWidth = parent.getWidth();
        float originItemWidth = parentWidth / ((float) spanCount);
        int edgeSpacing = this.edgeSpacing;
        float actualWidth = (parentWidth - edgeSpacing * 2 - (spanCount - 1) * spacing) / ((float) spanCount);
        // Each cell is parentWidth / spanCount wide, and left plus right must shrink it to
        // actualWidth. Column (position - 1) % spanCount sets left. With width 1000, 3 columns,
        // spacing 20 and edge 30: actualWidth is 300 and the step is -13.33, so lefts are 30,
        // 16.67, 3.33 and rights 3.33, 16.67, 30, which gives gaps of 20 between columns.
        float hDiff = (spacing + actualWidth - originItemWidth) * ((position - 1) % spanCount) + edgeSpacing;
        outRect.left = (int) hDiff;
        outRect.right = (int) ((originItemWidth - actualWidth) - hDiff);
    }
}
