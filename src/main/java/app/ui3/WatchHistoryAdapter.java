/*
 * Adapter showing the WatchItem entries in items, each row with its name and URL. Binding reads
 * the activity's select state: in select mode the select button replaces the more button, and it
 * shows checked when allSelected is set or the item is in selectedItems.
 */
package app.ui3;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.video.activity.ActivityWatchHistory;
import com.prisario.video.entity.WatchItem;

import java.util.List;

import app.util4.CommonUtils;
import android.view.View;

public final class WatchHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Not final, so the list can be swapped; each element must be a WatchItem or the cast in
     * binding fails.
     */
    public List items;
    public final ActivityWatchHistory activity;

    @Override
    public final int getItemCount() {
        return CommonUtils.sizeOf(items);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WatchHistoryViewHolder holder = (WatchHistoryViewHolder) viewHolder;

        WatchItem item = (WatchItem) items.get(position);
        holder.item = item;

        holder.nameView.setText(item.name);
        holder.urlView.setText(item.url);

        ActivityWatchHistory activity = holder.activity;
        // allSelected checks every row regardless of what selectedItems holds.
        if (activity.allSelected) {
            holder.selectButton.setSelected(true);
        } else {
            holder.selectButton.setSelected(activity.selectedItems.contains(item));
        }

        holder.moreButton.setVisibility(holder.activity.selectMode ? View.GONE : View.VISIBLE);
        holder.selectButton.setVisibility(holder.activity.selectMode ? View.VISIBLE : View.GONE);

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder receives the activity, which it uses for select state and menus.
        return new WatchHistoryViewHolder(this.activity, LayoutInflater.from(this.activity).inflate(R.layout.item_activity_watch_history_layout, parent, false));
    }

    public WatchHistoryAdapter(ActivityWatchHistory activityWatchHistory) {
        this.activity = activityWatchHistory;
    }
}
