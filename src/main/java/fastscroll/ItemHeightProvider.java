package fastscroll;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that can tell the height of a row of a given view type without binding one, so a
 * fast scroller can place its thumb over rows of different heights.
 */
public interface ItemHeightProvider {

    int measureItemHeight(RecyclerView parent, int viewType);
}
