/*
 * Feeds the queue list in QueueDialog from a List of MediaItem, and mirrors drag moves into
 * PlaybackController. A full bind fills text and theme for each row. A bind with payloads only
 * refreshes the playing-row state. Each accepted move swaps the two entries, updates the dialog
 * title and sets the dialog's modified flag, which QueueItemHolder later reads.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import java.util.Collections;
import java.util.List;

import app.playback.PlaybackController;
import app.skin.ThemeManager;
import app.util4.CommonUtils;
import ui.recycle.PositionMoveListener;

public final class QueueAdapter extends RecyclerView.Adapter implements PositionMoveListener {
    public final QueueDialog owner;
    public final LayoutInflater inflater;
    /**
     * Assigned by QueueDialog.onMusicListChanged. While it is null the list shows no rows.
     */
    public List items;

    public QueueAdapter(QueueDialog dialog) {
        super();
        this.owner = dialog;
        this.inflater = LayoutInflater.from(dialog.activity);
    }

    public int getItemCount() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * A non-empty payload list, such as the "updateSelect" payload from
     * QueueDialog.onMusicChanged, only refreshes the highlight. An empty one falls back to the
     * base method, which does the full bind below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List list) {
        QueueItemHolder itemHolder = (QueueItemHolder) holder;
        if (CommonUtils.sizeOf(list) > 0) {
            itemHolder.refreshState();
        } else {
            super.onBindViewHolder(itemHolder, position, list);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        QueueItemHolder itemHolder = (QueueItemHolder) holder;
        // The theme is reapplied on every bind because recycled views may carry another row's
        // styling.
        ThemeManager.getInstance().applyWithInterpreter(itemHolder.itemView, this.owner);
        MediaItem item = (MediaItem) this.items.get(position);
        itemHolder.mediaItem = item;
        // Clears any background left on the drag handle of a recycled view.
        itemHolder.dragHandle.setBackgroundColor(0);
        String playAllTitle = item.displayName;
        itemHolder.titleView.setText(playAllTitle);
        String artistId = item.artist;
        itemHolder.artistView.setText(artistId);
        // The favourite button's selected state follows item.isPlaying().
        itemHolder.favoriteButton.setSelected(item.isPlaying());
        itemHolder.refreshState();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new QueueItemHolder(this.owner, inflater.inflate(R.layout.dialog_queue_item, viewGroup, false));
    }

    @Override
    public void onItemMove(int from, int to) {
        List list = this.items;
        // Both positions must lie in 0..count-1. Out-of-range or null-list moves are ignored and
        // do not touch the controller.
        if (list != null && from < getItemCount() && to < getItemCount() && from > -1 && to > -1) {
            // Collections.swap exchanges the two entries, which is the same as a move only when
            // from and to are adjacent.
            Collections.swap(list, from, to);
            notifyItemMoved(from, to);
            // The controller gets the same move so playback order matches the list shown.
            PlaybackController.getInstance().moveItem(from, to);
            QueueDialog dialog = this.owner;
            dialog.updateTitle();
            this.owner.modified = true;
        }
    }
}
