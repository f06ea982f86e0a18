/*
 * Binds a list of MediaSet entries to album rows or grid cells and passes the owning fragment to
 * each view holder so that taps can reach it. The grid flag picks both the view type and the
 * layout that gets inflated. count is zero while sets is null. bindItem reads sets by position, so
 * sets must be non-null whenever count is nonzero.
 */
package app.video.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;

import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.views.BaseGridAdapter;
import app.views.BaseViewHolder;

import java.util.List;

public final class AlbumAdapter extends BaseGridAdapter {

    public final LayoutInflater inflater;
    public final AlbumFragment owner;
    public boolean grid;
    /**
     * The sets being shown. Null means no items. Each element is cast to MediaSet in bindItem.
     */
    public List sets;

    public AlbumAdapter(AlbumFragment fragment, LayoutInflater inflater) {
        this.owner = fragment;
        this.inflater = inflater;
    }

    @Override
    public final int count() {
        List list = this.sets;
        return list != null ? list.size() : 0;
    }

    @Override
    public final void bindItem(BaseViewHolder baseHolder, int i) {
        ThemeManager.getInstance().apply(baseHolder.itemView);
        AlbumViewHolder holder = (AlbumViewHolder) baseHolder;
        MediaSet set = (MediaSet) this.sets.get(i);
        holder.set = set;
        int iconRes = com.bumptech.glide.d_2.t(set.mediaSetId);
        String artPath = CommonUtils.getSetAlbumArtUri(set);
        AppUtils.loadGifOrImage(holder.cover, artPath, iconRes);
        // The artist line and the menu button show only for the set with id -17. For every other
        // id, setVisibleOrGone hides both.
        boolean visible = set.mediaSetId == -17;
        TextView artist = holder.artist;
        CommonUtils.setVisibleOrGone(artist, visible);
        CommonUtils.setVisibleOrGone(holder.menu, visible);
        View view = holder.count;
        // Some layouts may not have a count view. When it is present, it is always hidden.
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        // For id -6 the title shows the set's description instead of its name. The artist text is
        // the same in both branches.
        if (set.mediaSetId == -6) {
            TextView title = holder.title;
            title.setText(set.description);
            artist.setText(com.bumptech.glide.c_2.A(set));

        } else {
            holder.title.setText(set.name);
            artist.setText(com.bumptech.glide.c_2.A(set));

        }
    }

    @Override
    public final int getItemViewType(int i) {
        // Grid and list get different view types, so a holder inflated for one mode is not reused
        // after the grid flag changes.
        return this.grid ? 2 : 1;
    }

    @Override
    public final BaseViewHolder createItem(ViewGroup group) {
        int layoutRes = this.grid ? R.layout.fragment_album_grid_item : R.layout.fragment_album_list_item;
        View view = this.inflater.inflate(layoutRes, group, false);
        AlbumFragment fragment = this.owner;
        return new AlbumViewHolder(fragment, view);
    }

    @Override
    public final long getItemId(int i) {
        // The id is the position, so an id does not stay with its item when the list changes.
        return i;
    }
}
