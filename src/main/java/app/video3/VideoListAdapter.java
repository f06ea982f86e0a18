/*
 * Binds the progress fragment's media items into list rows. Each row shows a name, bucketId as a
 * short duration, size, modified date, resume progress and a thumbnail. In selection mode a
 * selector replaces the more button. A row is marked selected when the fragment's allSelected flag
 * is set, or otherwise when the item is in the manager's selected list.
 */
package app.video3;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

import app.artwork2.MediaItemArtwork;
import download.MediaListManager;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;
import app.util2.TimeUtil;
import app.util4.CommonUtils;
import artwork.DrawableArtwork;

public final class VideoListAdapter extends RecyclerView.Adapter<VideoListHolder> {
    /**
     * Set by the fragment after each load; elements are cast to MediaItem on bind.
     */
    public List items;
    public final DownloadProgressFragment fragment;

    public VideoListAdapter(DownloadProgressFragment owner) {
        this.fragment = owner;
    }

    @Override
    public int getItemCount() {
        return CommonUtils.sizeOf(items);
    }

    @Override
    public VideoListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoListHolder(fragment, LayoutInflater.from(fragment.activity).inflate(
                R.layout.layout_video_list_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoListHolder holder, int position) {
        MediaItem mediaItem = (MediaItem) items.get(position);
        // The holder keeps the bound item, so clicks and selection changes act on the row's
        // current item after recycling.
        holder.item = mediaItem;
        String itemTitle = TextUtils.isEmpty(mediaItem.displayName) ?
                holder.owner.getString(R.string.text_unknown) : AppUtils.getItemTitleWithSuffix(mediaItem);
        holder.nameText.setText(itemTitle);

        // A bucketId, fileSize or modifiedTime of zero or less shows the unknown string.
        if (mediaItem.bucketId <= 0) {
            holder.timeText.setText(holder.owner.getString(R.string.text_unknown));
        } else {
            holder.timeText.setText(app.thread.CommonUtils.formatDurationShort(mediaItem.bucketId));
        }

        if (mediaItem.fileSize > 0) {
            holder.sizeText.setText(app.thread.CommonUtils.formatFileSize(mediaItem.fileSize));
        } else {
            holder.sizeText.setText(holder.owner.getString(R.string.text_unknown));
        }

        if (mediaItem.modifiedTime <= 0) {
            holder.dateText.setText(holder.owner.getString(R.string.text_unknown));
        } else {
            holder.dateText.setText(TimeUtil.formatDate(mediaItem.modifiedTime, "yyyy-MM-dd"));
        }

        // Uses the same integer percentage as preview rows. For example, bitsPerSample 90 and
        // bucketId 360 give 9000/360 = 25; bucketId > 0 guards the division.
        if (mediaItem.bucketId > 0 && mediaItem.bitsPerSample > 0 && PlayerPrefs.getInstance().isResumeStatusOpen()) {
            int progress = mediaItem.bitsPerSample;
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(progress * 100 / mediaItem.bucketId);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // The selector and more button are never shown together and follow selectMode on each
        // bind, so a mode change needs a rebind to appear.
        holder.selectorView.setVisibility(holder.owner.selectMode ? View.VISIBLE : View.GONE);
        holder.moreButton.setVisibility(holder.owner.selectMode ? View.GONE : View.VISIBLE);

        // allSelected skips the list lookup. Otherwise the row is selected only if the manager's
        // list contains this item by equals.
        if (holder.owner.allSelected) {
            holder.selectorView.setSelected(true);
        } else {
            holder.selectorView.setSelected(((List) MediaListManager.getInstance().mediaItems).contains(mediaItem));
        }

        DrawableArtwork artwork = new MediaItemArtwork(mediaItem);
        artwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
        AppUtils.loadThumbnail(holder.frameImage, artwork);
    }
}
