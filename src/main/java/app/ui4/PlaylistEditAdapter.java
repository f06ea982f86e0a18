/*
 * Feeds the playlist edit screen's list from the activity's mediaSets and creates
 * PlaylistEditViewHolder rows. Drag moves arrive through onItemMove, which swaps the two entries
 * in place and posts a task keyed "updateListSort" to run 1500 ms later. Each bound row is themed
 * and shows the set's album art, name and a text built from its music count. The menu icon is
 * marked selected when the set is in the activity's selectedSets.
 */
package app.ui4;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityPlaylistEdit;

import app.util4.CommonUtils;
import app.schedule.DelayedTaskHandler;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import ui.recycle.PositionMoveListener;

import java.util.Collections;

public final class PlaylistEditAdapter extends RecyclerView.Adapter implements PositionMoveListener {
    public final ActivityPlaylistEdit activity;
    public final LayoutInflater inflater;

    public PlaylistEditAdapter(ActivityPlaylistEdit activity, LayoutInflater inflater) {
        super();
        this.activity = activity;
        this.inflater = inflater;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Both indices must fall inside the list; an out-of-range move changes nothing and
        // schedules nothing.
        if (!CommonUtils.isIndexOutOfBounds(fromPosition, this.activity.mediaSets) && !CommonUtils.isIndexOutOfBounds(toPosition, this.activity.mediaSets)) {
            Collections.swap(this.activity.mediaSets, fromPosition, toPosition);
            DelayedTaskHandler.postKeyed("updateListSort", new DispatchRunnable(this, 7), 1500L);
        }
    }

    @Override
    public final int getItemCount() {
        return CommonUtils.sizeOf(this.activity.mediaSets);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so an item's id changes when it is moved.
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistEditViewHolder(this.activity, this.inflater.inflate(R.layout.activity_playlist_edit_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistEditViewHolder viewHolder = (PlaylistEditViewHolder) holder;
        ThemeManager.getInstance().apply(viewHolder.itemView);
        MediaSet item = (MediaSet) this.activity.mediaSets.get(position);
        // The holder keeps the set so its click handler can add it to or remove it from
        // selectedSets.
        viewHolder.mediaSet = item;
        int iconSize = com.bumptech.glide.d_2.t(2);
        String setAlbumArtUri = CommonUtils.getSetAlbumArtUri(item);
        AppUtils.loadGifOrImage(viewHolder.albumImage, setAlbumArtUri, iconSize);
        viewHolder.titleText.setText(item.name);
        viewHolder.extraText.setText(com.bumptech.glide.c_2.G(item.musicCount));
        // The selection state is applied again on every bind, so a recycled row shows the state of
        // the set it now holds.
        viewHolder.menuImage.setSelected(viewHolder.activity.selectedSets.contains(item));
    }
}
