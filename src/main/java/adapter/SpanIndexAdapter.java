/*
 * Base adapter that keeps a LayoutCalculator matching the RecyclerView's layout manager and fills
 * it with per-position data. On attach it registers its DataChangeObserver, stores the
 * RecyclerView and builds the calculator. On detach it unregisters the observer and drops the
 * RecyclerView reference, but keeps the last calculator. updateCalculator chooses a calculator by
 * layout manager type, then sizes offsets to the item count, resets total and calls calculate once
 * for each position in order.
 */
package adapter;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SpanIndexAdapter extends RecyclerView.Adapter {
    public LayoutCalculator calculator;
    public RecyclerView recyclerView;

    public final androidx.viewpager2.adapter.DataChangeObserver topOptionAdapter = new androidx.viewpager2.adapter.DataChangeObserver(this);

    public final void updateCalculator() {
        if (calculator != null) {
            calculator = null;
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Grid must be tested first because GridLayoutManager extends LinearLayoutManager.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager lm = (GridLayoutManager) layoutManager;
                calculator = new GridOffsetCalculator(lm, this);
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                calculator = new LinearOffsetCalculator(this);
            } else {
                // For any other layout manager the calculator stays null and no offsets are
                // computed.
                return;
            }
            LayoutCalculator layout = calculator;
            // Item count and view types come from the calculator's host adapter.
            RecyclerView.Adapter adapter = layout.host;
            int itemCount = adapter.getItemCount();
            // With zero items this is an empty array and the loop does not run.
            layout.offsets = new int[itemCount];
            layout.total = 0;
            // one entry per view type, every type starts at span 0
            SparseIntArray spanCounts = new SparseIntArray();
            for (int i = 0; i < itemCount; i++) {
                int itemType = adapter.getItemViewType(i);
                final int spanCount;
                int indexOfKey = spanCounts.indexOfKey(itemType);
                if (indexOfKey >= 0) {
                    spanCount = spanCounts.valueAt(indexOfKey);
                } else {
                    spanCount = 0;
                    spanCounts.put(itemType, spanCount);
                }
                layout.calculate(i, itemCount, spanCount);
            }
        }
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registered here and removed in onDetachedFromRecyclerView, so each attach pairs with one
        // detach.
        registerAdapterDataObserver(topOptionAdapter);
        this.recyclerView = recyclerView;
        // Needs recyclerView to be set first; otherwise updateCalculator leaves the calculator
        // null.
        updateCalculator();
    }

    @Override
    public final void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(topOptionAdapter);
        // The calculator built earlier is kept after detach.
        this.recyclerView = null;
    }
}
