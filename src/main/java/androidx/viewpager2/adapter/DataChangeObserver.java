package androidx.viewpager2.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.view.recycle.MusicRecyclerView;

import adapter.SpanIndexAdapter;

/**
 * Adapter data observer that refreshes its owner on every change of the adapter's data. Kind 0
 * (SpanIndexAdapter) rebuilds the span offsets; kind 2 (MusicRecyclerView) swaps the list with its
 * empty view.
 */
public final class DataChangeObserver extends RecyclerView.AdapterDataObserver {
    public final Object target;
    public final int kind;

    public DataChangeObserver(SpanIndexAdapter adapter) {
        this(adapter, 0);
    }

    public DataChangeObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public final void refresh() {
        switch (kind) {
            case 0:
                ((SpanIndexAdapter) target).updateCalculator();
                return;
            default:
                ((MusicRecyclerView) target).updateEmptyView();
        }
    }

    @Override
    public final void onChanged() {
        refresh();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        refresh();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        refresh();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        refresh();
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        refresh();
    }
}
