/*
 * Backs a media item editing list. Rows show artwork, title, artist and a selection mark; the
 * selection lives in selectedItems and each change is reported through countListener. With
 * dragging enabled, an ItemTouchHelper is attached; onItemMove swaps entries in items and
 * schedules a delayed sort task. setItems drops selections that are no longer present, and
 * selectAll selects or clears every row.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.artwork2.MediaItemArtwork;
import app.schedule.DelayedTaskHandler;
import app.util2.AppUtils;
import app.video.ui.UiActionTask;
import artwork.DrawableArtwork;
import ui.recycle.PositionMoveListener;
import ui.recycle.SwipeTouchCallback;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.util4.CommonUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MusicEditAdapter extends RecyclerView.Adapter implements PositionMoveListener {
    public final RecyclerView recyclerView;
    public final LayoutInflater inflater;
    public final MediaSet mediaSet;
    public final boolean dragEnabled;
    /**
     * A LinkedHashSet keeps selection order and ignores duplicates, matching items by equals.
     */
    public final LinkedHashSet selectedItems;
    /**
     * This stays null when dragging is disabled. Holders attach the drag handle only when
     * dragEnabled is true.
     */
    public ItemTouchHelper touchHelper;
    public OnSelectedCountListener countListener;
    public List items;

    public MusicEditAdapter(MusicRecyclerView musicRecyclerView, LayoutInflater layoutInflater, MediaSet mediaSet2, boolean z) {
        recyclerView = musicRecyclerView;
        inflater = layoutInflater;
        mediaSet = mediaSet2;
        dragEnabled = z;
        selectedItems = new LinkedHashSet();
        if (z) {
            SwipeTouchCallback defaultItemTouchCallBack = new SwipeTouchCallback(null);
            defaultItemTouchCallBack.enabled = false;
            touchHelper = new ItemTouchHelper(defaultItemTouchCallBack);
            touchHelper.attachToRecyclerView(musicRecyclerView);
        }
    }

    @Override
    public void onItemMove(int i, int i2) {
        // The move is applied only when both indices are valid for items.
        if (!CommonUtils.isIndexOutOfBounds(i, items) && !CommonUtils.isIndexOutOfBounds(i2, items)) {
            Collections.swap(items, i, i2);
            // The sort task runs 1500 ms after a move and is posted under a key built from this
            // adapter's hash code.
            DelayedTaskHandler.postKeyed("updateMusicSort" + hashCode(), new UiActionTask(this, 16), 1500L);
        }
    }

    /**
     * items must be non-null here, since contains is called on it for each selected entry.
     */
    public void setItems(List items) {
        this.items = items;
        // Removing through the iterator prunes stale selections without a
        // ConcurrentModificationException.
        Iterator it = selectedItems.iterator();
        while (it.hasNext()) {
            if (!items.contains((MediaItem) it.next())) {
                it.remove();
            }
        }
        // The count is reported after every reload, even when it has not changed.
        notifyDataSetChanged();
        OnSelectedCountListener countListener = this.countListener;
        if (countListener != null) {
            countListener.onSelectedCountChanged(selectedItems.size());
        }
    }

    public void selectAll(boolean selectAll) {
        // With a null or empty list nothing changes and the listener is not called.
        if (items != null && !items.isEmpty()) {
            Set set = selectedItems;
            if (selectAll) {
                // Set semantics keep items that are already selected from being added twice.
                set.addAll(items);
            } else {
                set.clear();
            }
            notifyDataSetChanged();
            OnSelectedCountListener countListener = this.countListener;
            if (countListener != null) {
                countListener.onSelectedCountChanged(set.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        List list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MediaItem mediaItem = (MediaItem) items.get(i);
        MusicEditHolder musicEditHolder = (MusicEditHolder) holder;
        boolean contains = selectedItems.contains(mediaItem);
        musicEditHolder.mediaItem = mediaItem;
        // Videos get a thumbnail artwork with a resource drawable set on it, and other items load
        // their media cover.
        if (mediaItem.isVideo()) {
            DrawableArtwork mediaItemArtwork = new MediaItemArtwork(mediaItem);
            mediaItemArtwork.setResourceDrawable(com.bumptech.glide.c_2.N(true));
            AppUtils.loadThumbnail(musicEditHolder.albumView, mediaItemArtwork);
        } else {
            AppUtils.loadMediaCover(musicEditHolder.albumView, mediaItem, com.bumptech.glide.d_2.t(-1));
        }
        musicEditHolder.titleText.setText(mediaItem.displayName);
        musicEditHolder.artistText.setText(mediaItem.artist);
        // The menu view's selected state is the visible selection mark.
        musicEditHolder.menuView.setSelected(contains);
        // Alpha is reset because a recycled view may still hold the 0.8 drag alpha set by
        // onItemSelected.
        musicEditHolder.itemView.setAlpha(1.0f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MusicEditHolder(this, inflater.inflate(R.layout.activity_music_edit_list_item, viewGroup, false));
    }
}
