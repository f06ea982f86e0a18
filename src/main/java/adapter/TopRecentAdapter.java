/*
 * Shows up to six recently played videos followed by one trailing "more" row. setItems keeps the
 * full list in allItems for playback and its first six entries in visibleItems. An empty list is
 * ignored, so the rows shown before stay. The last position is view type 0 and is built as a
 * DialogButtonHolder; all others are type 1 TopRecentItemHolder rows. Each video row treats
 * item.bucketId as the duration and bitsPerSample as the played amount. It uses them for the time
 * text and an optional progress bar, then loads a thumbnail.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.artwork2.MediaItemArtwork;
import app.skin.ThemeManager;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import artwork.DrawableArtwork;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

public final class TopRecentAdapter extends RecyclerView.Adapter {
    /**
     * The full list, passed to playback when a row is clicked.
     */
    public List allItems;
    public final Context context;
    /**
     * When trimmed, this is a subList view backed by the full list, not a copy.
     */
    public List visibleItems;

    public TopRecentAdapter(BActivity activity) {
        this.context = activity;
    }

    public final void setItems(List list) {
        // An empty list changes nothing and sends no notification.
        if (!CommonUtils.isEmptyCollection(list)) {
            allItems = list;
            if (list.size() > 6) {
                visibleItems = list.subList(0, 6);
            } else {
                visibleItems = list;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemCount() {
        if (CommonUtils.sizeOf(this.visibleItems) > 0) {
            // Example: 6 visible videos give 7 items, 3 give 4; the extra one is the "more" row.
            return this.visibleItems.size() + 1;
        }
        // With no videos the "more" row is hidden as well.
        return 0;
    }

    @Override
    public final int getItemViewType(int index) {
        // Only the last position is type 0, the "more" row.
        if (index == getItemCount() - 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof TopRecentItemHolder) {
            TopRecentItemHolder itemHolder = (TopRecentItemHolder) holder;
            MediaItem item = (MediaItem) visibleItems.get(pos);
            itemHolder.mediaItem = item;
            int duration = item.bucketId;
            TextView textView = itemHolder.timeView;
            // Zero or a negative duration shows the unknown text.
            if (duration <= 0) {
                textView.setText(itemHolder.adapter.context.getString(R.string.text_unknown));
            } else {
                textView.setText(app.thread.CommonUtils.formatDurationShort(duration));
            }
            int duration1 = item.bucketId;
            View percentView = itemHolder.percentLayout;
            // The progress bar shows only when both values are positive and the resume-status
            // preference is on.
            if (duration1 > 0 && item.bitsPerSample > 0 && PlayerPrefs.getInstance().isResumeStatusOpen()) {
                // Example: bitsPerSample 30000 and bucketId 120000 give 3000000 / 120000 = 25; the
                // product overflows int when bitsPerSample exceeds 21,474,836.
                int percent = (item.bitsPerSample * 100) / item.bucketId;
                itemHolder.progressBar.setProgress(percent);
                percentView.setVisibility(View.VISIBLE);
            } else {
                percentView.setVisibility(View.GONE);
            }
            DrawableArtwork artwork = new MediaItemArtwork(item);
            // Sets the artwork's resource drawable before the thumbnail load.
            artwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
            AppUtils.loadThumbnail(itemHolder.frameIcon, artwork);
            ThemeManager.getInstance().apply(itemHolder.itemView);

        } else if (holder instanceof DialogButtonHolder) {
            DialogButtonHolder moreHolder = (DialogButtonHolder) holder;
            ThemeManager.getInstance().apply(moreHolder.itemView);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 builds a video tile; type 0 builds the "more" row.
        if (viewType == 1) {
            return new TopRecentItemHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_top_recent_item, parent, false));
        }
        return new DialogButtonHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_top_recent_more_item, parent, false));
    }
}
