/*
 * Binds the preview fragment's media items into rows. Each row shows a name, bucketId formatted as
 * a short duration, size, resume progress and a thumbnail. The fragment assigns items and calls
 * notifyDataSetChanged, and the row count follows that list through CommonUtils.sizeOf.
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
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import artwork.DrawableArtwork;

public final class DownloadPreviewAdapter extends RecyclerView.Adapter<DownloadPreviewHolder> {
    /**
     * A raw list that the fragment replaces after each load; each element is cast to MediaItem
     * when it is bound.
     */
    public List items;
    public final DownloadPreviewFragment fragment;

    public DownloadPreviewAdapter(DownloadPreviewFragment owner) {
        this.fragment = owner;
    }

    @Override
    public int getItemCount() {
        return CommonUtils.sizeOf(items);
    }

    @Override
    public DownloadPreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadPreviewHolder(fragment, LayoutInflater.from(fragment.activity)
                .inflate(R.layout.item_download_finish_preview_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(DownloadPreviewHolder holder, int position) {
        MediaItem item = (MediaItem) items.get(position);
        // The holder keeps the bound item, so its click handler acts on the row's current item
        // even after the view is recycled.
        holder.item = item;
        String itemName = TextUtils.isEmpty(item.displayName) ?
                holder.owner.getString(R.string.text_unknown) : AppUtils.getItemTitleWithSuffix(item);
        holder.nameText.setText(itemName);

        // A bucketId or fileSize of zero or less shows the unknown string instead of a formatted
        // value.
        if (item.bucketId <= 0) {
            holder.timeText.setText(holder.owner.getString(R.string.text_unknown));
        } else {
            holder.timeText.setText(app.thread.CommonUtils.formatDurationShort(item.bucketId));
        }

        if (item.fileSize <= 0) {
            holder.sizeText.setText(holder.owner.getString(R.string.text_unknown));
        } else {
            holder.sizeText.setText(app.thread.CommonUtils.formatFileSize(item.fileSize));
        }

        // Progress is bitsPerSample as an integer percentage of bucketId. For example, 450 and
        // 1800 give 450*100/1800 = 25. The bucketId > 0 check guards the division, and the bar
        // also needs the resume-status preference turned on.
        if (item.bucketId > 0 && item.bitsPerSample > 0 && PlayerPrefs.getInstance().isResumeStatusOpen()) {
            int playedTime = item.bitsPerSample;
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(playedTime * 100 / item.bucketId);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Preview rows never show the selection marker; only the more button is shown.
        holder.selectorView.setVisibility(View.GONE);
        holder.moreButton.setVisibility(View.VISIBLE);
        DrawableArtwork artwork = new MediaItemArtwork(item);
        artwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
        AppUtils.loadThumbnail(holder.frameImage, artwork);
    }
}
