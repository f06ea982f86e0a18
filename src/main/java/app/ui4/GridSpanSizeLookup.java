/*
 * Tells a GridLayoutManager how many columns each position spans: chosen items take the whole row
 * and every other item takes one column. Action 0 widens only position 0. Any other action widens
 * every item whose adapter view type is 0, which requires the adapter to be a BaseGridAdapter.
 */
package app.ui4;

import androidx.recyclerview.widget.GridLayoutManager;

import app.views.BaseGridAdapter;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final int action;
    public final GridLayoutManager layoutManager;
    public final Object adapter;

    public GridSpanSizeLookup(Object adapter, GridLayoutManager layoutManager, int action) {
        super();
        this.action = action;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        int action = this.action;
        GridLayoutManager layoutManager = this.layoutManager;
        switch (action) {
            case 0:
                // With a span count of 3, position 0 returns 3 and position 5 returns 1.
                return position == 0 ? layoutManager.getSpanCount() : 1;
            default:
                return ((BaseGridAdapter) this.adapter).getItemViewType(position) == 0 ? layoutManager.getSpanCount() : 1;
        }
    }
}
