/*
 * Adapter for the video play queue dialog. It binds each MediaItem to a CurrentListViewHolder and
 * handles drag reordering through PositionMoveListener. Each accepted move swaps the local list,
 * animates the row, applies the same move to PlaybackController and then refreshes the dialog's
 * queue summary, so the screen and the playback order stay in step. items is assigned from
 * outside, and a null list is treated as empty.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import java.util.Collections;
import java.util.List;

import app.playback.PlaybackController;
import app.skin.ThemeManager;
import app.util4.CommonUtils;
import ui.recycle.PositionMoveListener;

public final class VideoQueueAdapter extends RecyclerView.Adapter implements
        PositionMoveListener {
    public final LayoutInflater inflater;
    public List items;
    public final VideoQueueDialog owner;
    public VideoQueueAdapter(VideoQueueDialog dialog) {
        owner = dialog;
        int defaultMode = VideoQueueDialog.DEFAULT_STYLE;
        inflater = LayoutInflater.from(dialog.activity);
    }

    @Override
    public final void onItemMove(int current, int destination) {
        // A move is ignored when there is no list or when either index falls outside 0 to count
        // minus 1.
        if (items == null) {
            return;
        }
        if (current >= getItemCount() || destination >= getItemCount()) {
            return;
        }
        if (!(current <= -1) && !(destination <= -1)) {
            List items = this.items;
            // The two positions are swapped rather than removed and reinserted; this matches drag
            // callbacks that step one row at a time, for example 2 to 3 and then 3 to 4.
            Collections.swap(items, current, destination);
            notifyItemMoved(current, destination);
            // The controller applies the same move after the local list is swapped, which keeps
            // the playback queue order aligned with the rows on screen.
            PlaybackController.getInstance().moveItem(current, destination);
            int defaultMode = VideoQueueDialog.DEFAULT_STYLE;
            owner.updateQueueInfo();
        }
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CurrentListViewHolder listViewHolder = (CurrentListViewHolder) holder;
        MediaItem item = (MediaItem) items.get(i);
        listViewHolder.mediaItem = item;

        // The drag handle's background is cleared on every bind, because recycled rows may still
        // carry an earlier color.
        listViewHolder.dragHandle.setBackgroundColor(0);

        String songTitle = item.displayName;
        listViewHolder.titleView.setText(songTitle);
        // The artist line is hidden when the artist is null or empty, so rows without one take up
        // less space.
        boolean artistEmpty = TextUtils.isEmpty(item.artist);
        TextView artistView = listViewHolder.artistView;
        if (artistEmpty) {
            artistView.setVisibility(View.GONE);
        } else {
            artistView.setVisibility(View.VISIBLE);
            artistView.setText(item.artist);
        }

        boolean playing = item.isPlaying();
        // The button's selected state reflects whether this item is currently playing.
        listViewHolder.favoriteButton.setSelected(playing);
        listViewHolder.updateSelection();
        ThemeManager.getInstance().applyWithInterpreter(listViewHolder.itemView,
                listViewHolder.dialog);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dialog_video_queue_list_item,
                parent, false);
        VideoQueueDialog dialog = owner;
        return new CurrentListViewHolder(dialog, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list) {
        CurrentListViewHolder currentHolder = (CurrentListViewHolder) holder;
        // Any payload triggers only a selection refresh; an empty payload list falls through to
        // the base class, which performs the full bind above.
        int countRows = CommonUtils.sizeOf(list);
        if (countRows > 0) {
            currentHolder.updateSelection();
        } else {
            super.onBindViewHolder(currentHolder, i, list);
        }
    }
}
