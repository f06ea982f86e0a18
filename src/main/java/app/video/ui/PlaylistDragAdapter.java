/*
 * Binds MediaSet rows into MusicItemViewHolder: a thumbnail with a fallback drawable, the title,
 * and a background task per row on the IO executor. As the PositionMoveListener for drags, it also
 * rewrites every set's sort value after each move, so the saved order follows what is on screen.
 */
package app.video.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import app.schedule.AppHelper;
import app.ui.misc.ActionRunnable;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.skin.Theme;
import app.skin.ThemeManager;
import artwork.DrawableArtwork;
import artwork.MediaSetArtworkSource;
import ui.recycle.PositionMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reorderable playlist rows. A drag swaps two positions, moves the row on screen and saves the new
 * sort values on the IO executor.
 */
public final class PlaylistDragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PositionMoveListener {
    /**
     * May be null; onItemMove ignores moves while it is.
     */
    public List items;
    public final VideoPlaylistFragment fragment;
    public final LayoutInflater inflater;

    public PlaylistDragAdapter(VideoPlaylistFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Moves with either index at or beyond the row count are dropped without changes.
        if (items == null || fromPosition >= getItemCount() || toPosition >= getItemCount())
            return;
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // The copy fixes the order handed to the IO task. The MediaSet objects are still shared
        // with items, so their sort fields change at once.
        List<MediaSet> savePlaylists = new ArrayList(items);
            for (int i = 0; i < savePlaylists.size(); i++)
                savePlaylists.get(i).sort = i + 3;
        AppHelper.getIoExecutor().execute(new ActionRunnable(29, this, savePlaylists));
    }

    @Override
    public final int getItemCount() {
        return CommonUtils.sizeOf(items);
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 gets type 0 and every other position type 1, but onCreateViewHolder ignores
        // the type, so all rows use the same layout.
        return position < 1 ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicItemViewHolder viewHolder = (MusicItemViewHolder) holder;
        MediaSet item = (MediaSet) items.get(position);

        DrawableArtwork albumCoverArtwork = new MediaSetArtworkSource(item);
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        boolean isLightMode = theme.isLightMode();
        // Sets with id 1 or 3 fall back to the favourite drawable; every other id uses the default
        // playlist drawable.
        int drawableRes = item.mediaSetId != 3 && item.mediaSetId != 1 ? R.drawable.vector_play_list_default: R.drawable.video_favorite;
        albumCoverArtwork.setResourceDrawable(drawableRes);
        AppUtils.loadThumbnail(viewHolder.imageView, albumCoverArtwork);
        String title = item.name;
        viewHolder.titleView.setText(title);
        // Runs on the IO executor with this adapter, the item and the holder, after the title has
        // been set.
        AppHelper.getIoExecutor().execute(new android.support.v4.media.g_2(this, 22, item, viewHolder));
        viewHolder.mediaSet = item;
        // Full alpha is restored because a recycled holder may still be dimmed from
        // onItemSelected.
        viewHolder.itemView.setAlpha(1.0f);

        ThemeManager.getInstance().apply(viewHolder.itemView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicItemViewHolder(fragment, inflater.inflate(R.layout.main_fragment_video_playlist_drag_item, parent, false));
    }
}
