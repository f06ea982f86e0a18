/*
 * Binds the playback queue in the video overlay to rows, creating a QueueItemHolder per row and
 * filling in its artwork, title, duration and size. QueueOverlay assigns items from the playback
 * controller. When a row is dragged, this list swaps the entries and the controller is told to
 * move the same positions, which keeps the two in step.
 */
package app.video.overlay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import java.util.Collections;
import java.util.List;

import app.artwork2.MediaItemArtwork;
import app.playback.PlaybackController;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import artwork.DrawableArtwork;
import ui.recycle.PositionMoveListener;

public final class QueueAdapter extends RecyclerView.Adapter implements PositionMoveListener {
    public final LayoutInflater inflater;
    public List items;
    public final QueueOverlay overlay;

    @Override
    public final int getItemCount() {
        return CommonUtils.sizeOf(this.items);
    }

    public QueueAdapter(QueueOverlay queueOverlay, LayoutInflater layoutInflater) {
        this.overlay = queueOverlay;
        this.inflater = layoutInflater;
    }

    @Override
    public final void onItemMove(int i, int i2) {
        // Both positions must lie inside the list, and out-of-range moves are ignored.
        // Collections.swap exchanges the two entries; for adjacent positions such as 2 and 3 this
        // is the same as moving one past the other.
        if (i > -1 && i < getItemCount() && i2 > -1 && i2 < getItemCount()) {
            Collections.swap(this.items, i, i2);
            notifyItemMoved(i, i2);
            PlaybackController.getInstance().moveItem(i, i2);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QueueItemHolder holder2 = (QueueItemHolder) holder;
        MediaItem mediaItem = (MediaItem) this.items.get(position);
        holder2.item = mediaItem;
        DrawableArtwork artwork = new MediaItemArtwork(mediaItem);
        artwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
        AppUtils.loadThumbnail(holder2.coverImage, artwork);
        holder2.titleText.setText(AppUtils.getItemTitleWithSuffix(mediaItem));
        // The duration label is formatted from the item's bucketId field.
        holder2.durationText.setText(app.thread.CommonUtils.formatDurationShort(mediaItem.bucketId));
        holder2.infoText.setText(app.thread.CommonUtils.formatFileSize(mediaItem.fileSize));
        holder2.updateState();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.layout_video_overlay_queue_item, viewGroup, false);
        return new QueueItemHolder(this.overlay, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        QueueItemHolder holder2 = (QueueItemHolder) holder;
        if (CommonUtils.sizeOf(list) > 0) {
            holder2.updateState();
        } else {
            super.onBindViewHolder(holder2, position, list);
        }
    }
}
