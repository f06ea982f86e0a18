/*
 * Lists the media items of one duplicate group inside a parent row, showing name, title, date,
 * size, thumbnail and a selection mark. The parent delegate fills items and selectedGroup before
 * notifying. Each row reads its selected state from the shared MediaDataSource2 list, and
 * DuplicateChildHolder changes that state on a tap.
 */
package app.playlist.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.video.overlay.MediaDataSource2;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import java.util.List;

import app.artwork2.MediaItemArtwork;
import app.util2.AppUtils;
import app.util2.TimeUtil;
import app.util4.CommonUtils;
import artwork.DrawableArtwork;
import model.group.NamedGroup;

public final class DuplicateChildAdapter extends RecyclerView.Adapter {
    public List items;
    public NamedGroup selectedGroup;
    public final MediaSetItemDelegate host;

    public DuplicateChildAdapter(MediaSetItemDelegate host) {
        this.host = host;
    }

    @Override
    public final int getItemCount() {
        return CommonUtils.sizeOf(items);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DuplicateChildHolder duplicateChildHolder = (DuplicateChildHolder) holder;
        final MediaItem mediaItem = (MediaItem) items.get(position);
        // A blank displayName shows the unknown-text string; otherwise the label comes from
        // AppUtils.getItemTitleWithSuffix.
        duplicateChildHolder.tvVideoName.setText(TextUtils.isEmpty(mediaItem.displayName) ? host.activity.getString(R.string.text_unknown) : AppUtils.getItemTitleWithSuffix(mediaItem));
        duplicateChildHolder.tvVideoPath.setText(mediaItem.title);
        duplicateChildHolder.tvVideoDate.setText(TimeUtil.formatDate(mediaItem.modifiedTime, "yyyy-MM-dd"));
        // A size of zero or less counts as unknown instead of being formatted.
        if (mediaItem.fileSize > 0) {
            duplicateChildHolder.tvVideoSize.setText(app.thread.CommonUtils.formatFileSize(mediaItem.fileSize));
        } else {
            duplicateChildHolder.tvVideoSize.setText(host.activity.getString(R.string.text_unknown));
        }
        List list = (List) MediaDataSource2.getInstance().data;
        // The mark follows the shared MediaDataSource2 list, not selectedGroup, so it reflects
        // whatever that list holds for this item.
        duplicateChildHolder.checkBox.setSelected(list.contains(mediaItem));
        DrawableArtwork drawableArtwork = new MediaItemArtwork(mediaItem);
        drawableArtwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
        AppUtils.loadThumbnail(duplicateChildHolder.ivThumb, drawableArtwork);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder gets this adapter so its click handler can reach items, selectedGroup and
        // host.
        return new DuplicateChildHolder(this, LayoutInflater.from(host.activity).inflate(R.layout.item_child_duplicate_filter_layout, parent, false));
    }
}
