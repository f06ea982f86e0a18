/*
 * Shows the play queue in a RecyclerView and supports drag reordering. onItemMove swaps two items,
 * applies the same swap to PlaybackController, keeps currentIndex on the playing item, and flags
 * the owner so that the holder's resetState reacts once the drag ends. Holders compare their
 * position with currentIndex in updatePlayState. A bind with the payload "updateState" refreshes
 * only that mark.
 */
package app.video.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;

import java.util.Collections;
import java.util.List;

import app.playback.PlaybackController;
import app.playback2.PlaylistUtils;
import app.skin.ThemeManager;
import app.util4.CommonUtils;
import ui.recycle.PositionMoveListener;

public final class QueueAdapter extends RecyclerView.Adapter implements PositionMoveListener {

    public final LayoutInflater inflater;
    public final QueueFragment owner;
    public final int viewType;
    public List items;
    /**
     * Position of the playing item, with -1 for none. onItemMove keeps it in step with each swap.
     */
    public int currentIndex;
    public int scratch;

    public QueueAdapter(QueueFragment fragment, LayoutInflater inflater) {
        this.currentIndex = -1;
        this.owner = fragment;
        this.inflater = inflater;
        int defaultMode = QueueFragment.DEFAULT_MODE;
        // The view type is fixed when the adapter is built: 1 in landscape, 2 otherwise. Every row
        // returns this one value.
        this.viewType = CommonUtils.isLandscape(fragment.activity) ? 1 : 2;
        ThemeManager.getInstance().getCurrentTheme().getAccentColor();
        ((BaseActivity) fragment.activity).getResources().getColor(R.color.color_text_1);
        ((BaseActivity) fragment.activity).getResources().getColor(R.color.color_text_2);
    }

    @Override
    public final void onItemMove(int i, int i2) {
        if (this.items != null) {
            // Both positions must lie within 0 to count-1. A call with either position out of
            // range changes nothing.
            if (i > -1 && i < getItemCount()) {
                if (i2 > -1 && i2 < getItemCount()) {
                    // currentIndex follows the playing item through the swap. With current 3,
                    // move(3, 4) gives 4, move(4, 3) also gives 4, and move(5, 6) leaves it at 3.
                    int index = this.currentIndex;
                    if (index == i) {
                        this.currentIndex = i2;
                    } else if (index == i2) {
                        this.currentIndex = i;
                    }
                    Collections.swap(this.items, i, i2);
                    notifyItemMoved(i, i2);
                    // The same swap is applied to the playback queue, so its order matches the
                    // list on screen.
                    PlaybackController.getInstance().moveItem(i, i2);
                    // Marks that a move happened during this drag. QueueViewHolder.resetState
                    // checks this flag and clears it.
                    this.owner.hasMusic = true;
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        List<MediaItem> list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public final int getItemViewType(int i) {
        return this.viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        QueueViewHolder holder = (QueueViewHolder) viewHolder;
        MediaItem item = (MediaItem) this.items.get(i);
        holder.item = item;
        holder.title.setText(item.displayName);
        holder.artist.setText(item.artist);
        // The duration text is formatted from the item's bucketId field.
        holder.duration.setText(PlaylistUtils.formatDuration(item.bucketId));
        holder.updatePlayState();
        ThemeManager.getInstance().applyWithInterpreter(holder.itemView, holder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        View view = this.inflater.inflate(R.layout.fragment_queue_item, group, false);
        QueueFragment fragment = this.owner;
        return new QueueViewHolder(fragment, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        QueueViewHolder holder = (QueueViewHolder) viewHolder;
        // The payload "updateState" refreshes only the play-state mark. Any other payload goes to
        // super, which performs the full bind.
        if (list.contains("updateState")) {
            holder.updatePlayState();
        } else {
            super.onBindViewHolder(holder, i, list);
        }
    }
}
