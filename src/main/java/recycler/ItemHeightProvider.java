package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that can tell the height of the row at a position without binding it, so a fast
 * scroller can place its thumb over rows of different heights.
 */
public interface ItemHeightProvider {

    int getItemHeight(RecyclerView parent, int position);
}
