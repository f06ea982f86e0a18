/*
 * Estimates the vertical scroll offset of a linear list from item heights recorded after each
 * layout, instead of using the base class's estimate. onLayoutCompleted stores the height of each
 * attached child by adapter position. computeVerticalScrollOffset adds the stored heights of every
 * earlier position to how far the first visible item sits above the top.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class OffsetLinearLayoutManager extends LinearLayoutManager {

    public OffsetLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    /**
     * Keyed by adapter position. Entries are overwritten on each layout and never removed.
     */
    public final HashMap itemHeights = new HashMap();


    @Override
    public final void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            Integer position = getPosition(childAt);
            // This is the view's own height, so decoration insets and margins are not counted.
            Integer height = childAt.getHeight();
            itemHeights.put(position, height);
        }
    }

    @Override
    public final int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        try {
            int firstChildPosition = findFirstVisibleItemPosition();
            View child = findViewByPosition(firstChildPosition);
            // For example, with the first visible item at y -30 and positions 0 and 1 stored as
            // 100 and 120, the offset is 30 + 220 = 250; positions never recorded add 0.
            int offset = -(int) child.getY();
            for (int i = 0; i < firstChildPosition; i++) {
                offset +=
                        itemHeights.get(i) == null
                                ? 0
                                : ((Integer) itemHeights.get(i)).intValue();
            }
            return offset;
        } catch (Exception e) {
            // Any exception, such as a null child from findViewByPosition, yields an offset of 0.
            return 0;
        }
    }


    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught and printed; other exceptions still
            // propagate.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
