/*
 * Binds WatchItem entries, showing each one's name and url, into WatchHistoryViewHolder rows
 * created for WatchHistoryFragment.
 */
package app.video3;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.video.entity.WatchItem;

import java.util.List;

import app.util4.CommonUtils;
import android.view.View;

public final class WatchHistoryAdapter extends RecyclerView.Adapter {

    /**
     * List of WatchItem objects assigned from outside the adapter; getItemCount sizes it through
     * CommonUtils.sizeOf.
     */
    public List items;
    public final WatchHistoryFragment fragment;

    public WatchHistoryAdapter(WatchHistoryFragment watchHistoryFragment) {
        fragment = watchHistoryFragment;
    }

    @Override
    public final int getItemCount() {
        return CommonUtils.sizeOf(items);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WatchHistoryViewHolder historyViewHolder = (WatchHistoryViewHolder) holder;
        WatchItem watchItem = (WatchItem) items.get(position);
        // Stored so the holder's click handler knows which item to play or to open a menu for.
        historyViewHolder.item = watchItem;
        historyViewHolder.nameView.setText(watchItem.name);
        historyViewHolder.urlView.setText(watchItem.url);
        // The selector is always hidden in this list, so rows never show a selection state.
        historyViewHolder.selectIcon.setVisibility(View.GONE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int defaultValue = WatchHistoryFragment.DEFAULT_VALUE;
        WatchHistoryFragment watchHistoryFragment = this.fragment;
        return new WatchHistoryViewHolder(watchHistoryFragment, LayoutInflater.from(watchHistoryFragment.activity).inflate(R.layout.item_activity_watch_history_layout, parent, false));
    }
}
