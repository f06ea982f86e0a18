/*
 * Switches between this fast-scroll list and an optional empty view, based on the adapter's item
 * count. setAdapter moves the data observer from the old adapter to the new one. Both setAdapter
 * and setEmptyView then refresh the two visibilities.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.DataChangeObserver;

import com.prisario.music.view.recycle.fastscroll.FastScrollRecyclerView;

public class MusicRecyclerView extends FastScrollRecyclerView {

    public static final int defaultValue = 0;

    public MusicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicRecyclerView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public View emptyView;
    /**
     * This observer is registered on the current adapter in setAdapter.
     */
    public final DataChangeObserver adapterDataObserver = new DataChangeObserver(this, 2);

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Does nothing until both an empty view and an adapter exist. With zero items the empty view
     * is shown and this list is set to GONE; otherwise the reverse.
     */
    public final void updateEmptyView() {
        if (emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
    @Override
    public void setAdapter( RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();
        // Unregisters from the outgoing adapter first, so the old adapter stops reporting to this
        // observer.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        // Refreshes right away, since attaching an adapter by itself does not change the
        // visibilities.
        updateEmptyView();
    }


}
