/*
 * getItemOffsets reserves a band of size px beside each child and onDraw paints rectangles of that
 * colour into those bands, so the two methods must follow the same rules; both take the column
 * count from getSpanCount and the bottom-row test from isLastRow, and both count rows by adapter
 * position, one item per column.
 */
package com.prisario.music.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines of a list: a line of the given thickness and colour below each row. A divider
 * above the first row and one below the last row can be switched on and off. In grid mode the
 * rows of a GridLayoutManager also get lines between their columns, and includeEdge adds lines on
 * the outer left and right edges.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private boolean drawFirstDivider;
    private boolean drawLastDivider;
    private boolean gridMode;
    private boolean includeEdge = true;

    public DividerDecoration(int size, int color) {
        this(size, color, false);
    }

    public DividerDecoration(int size, int color, boolean drawLastDivider) {
        this.size = size;
        this.drawLastDivider = drawLastDivider;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDrawFirstDivider(boolean drawFirstDivider) {
        this.drawFirstDivider = drawFirstDivider;
    }

    public void setDrawLastDivider(boolean drawLastDivider) {
        this.drawLastDivider = drawLastDivider;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    /**
     * Outside grid mode, or without a GridLayoutManager, every item is its own row (span 1), so
     * the column code below is skipped.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return gridMode && manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    /**
     * The last row starts at the highest multiple of spanCount below count: with 8 items and 3
     * columns, 8 - (7 % 3) - 1 = 6, so positions 6 and 7 are in it; with an empty or missing
     * adapter the start is 0 or below, so every position counts as last.
     */
    private boolean isLastRow(RecyclerView parent, int position, int spanCount) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int lastRowStart = count - ((count - 1) % spanCount) - 1;
        return position >= lastRowStart;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        // Only the first row gets a top band, and only when it is switched on.
        if (drawFirstDivider && position < spanCount) {
            outRect.top = size;
        }
        if (drawLastDivider || !isLastRow(parent, position, spanCount)) {
            outRect.bottom = size;
        }
        // Worked example, size 12 and 3 columns: with includeEdge the columns get left/right 12/4,
        // 8/8, 4/12 (16 px each); without it 0/8, 4/4, 8/0 (8 px each), so the outer edges stay
        // flush.
        if (spanCount > 1) {
            // The column gaps are shared out so that every cell keeps the same width.
            int column = position % spanCount;
            if (includeEdge) {
                outRect.left = size - column * size / spanCount;
                outRect.right = (column + 1) * size / spanCount;
            } else {
                outRect.left = column * size / spanCount;
                outRect.right = size - (column + 1) * size / spanCount;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // A plain list's lines run across the parent's padded width, while grid lines cover
            // only the cell so that each column's lines can be drawn separately.
            int left = spanCount > 1 ? child.getLeft() - params.leftMargin : parent.getPaddingLeft();
            int right = spanCount > 1 ? child.getRight() + params.rightMargin : parent.getWidth() - parent.getPaddingRight();
            if (drawFirstDivider && position < spanCount) {
                int bottom = child.getTop() - params.topMargin;
                canvas.drawRect(left, bottom - size, right, bottom, paint);
            }
            if (drawLastDivider || !isLastRow(parent, position, spanCount)) {
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(left, top, right, top + size, paint);
            }
            if (spanCount > 1) {
                int column = position % spanCount;
                int top = child.getTop() - params.topMargin;
                int bottom = child.getBottom() + params.bottomMargin;
                // The vertical line right of a cell is skipped for the last column unless the
                // edges are included; the left edge line comes only from column 0.
                if (column < spanCount - 1 || includeEdge) {
                    int x = child.getRight() + params.rightMargin;
                    canvas.drawRect(x, top, x + size, bottom, paint);
                }
                if (column == 0 && includeEdge) {
                    int x = child.getLeft() - params.leftMargin;
                    canvas.drawRect(x - size, top, x, bottom, paint);
                }
            }
        }
    }
}
