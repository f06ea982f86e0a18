/*
 * Lists a header at position 0 followed by one row per MediaSet in sets. Type 1 uses HeaderHolder;
 * type 2 uses PlaylistItemHolder, and row i binds sets.get(i - 1). Chosen sets live in the
 * selected HashSet, which PlaylistItemHolder changes on click and every bind reads, so the
 * checkboxes survive scrolling and recycling.
 */
package adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;

import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import equalizer.ui.SelectionListener;

import java.util.HashSet;
import java.util.List;

public final class PlaylistSelectAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public SelectionListener listener;
    /**
     * Keyed by MediaSet objects rather than positions, so selection does not depend on where a set
     * appears in the list.
     */
    public final HashSet selected;
    /**
     * Read at bind time; a replaced list shows up only after a notify call triggers rebinding.
     */
    public List sets;

    public PlaylistSelectAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        selected = new HashSet();
    }

    @Override
    public final int getItemCount() {
        // Adds one slot for the header, so with no sets the list still shows the header.
        return CommonUtils.sizeOf(sets) + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        // Only position 0 is the header; every other position is a set row.
        return i == 0 ? 1 : 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder.getItemViewType() == 1) {
            // The header holds no per-position data; its holder sets itself up in its constructor.
            return;
        }
        PlaylistItemHolder playlistItemHolder = (PlaylistItemHolder) holder;

        // Shifted by one for the header: position 1 binds sets.get(0).
        MediaSet set = (MediaSet) this.sets.get(i - 1);
        playlistItemHolder.set = set;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dpToPx(playlistItemHolder.itemView.getContext(), 8.0f));
        int id = set.mediaSetId;
        TextView textView = playlistItemHolder.title;
        ImageView imageView = playlistItemHolder.image;
        // A set whose mediaSetId is 1 gets a fixed image, a fixed background color and the
        // my_favorite string instead of its own name.
        if (id == 1) {
            AppUtils.clearAndSetImage(imageView, com.bumptech.glide.d_2.t(1));
            drawable.setColor(871710013);
            textView.setText(R.string.my_favorite);
        } else {
            // Other sets load their album art, with a placeholder chosen from their id.
            int placeholder = com.bumptech.glide.d_2.t(id);
            AppUtils.loadGifOrImage(imageView, CommonUtils.getSetAlbumArtUri(set), placeholder);
            drawable.setColor(ThemeManager.getInstance().getCurrentTheme().getItemBackgroundColor());
            textView.setText(set.name);
        }

        // The 8dp rounded background sits behind the image, whichever branch colored it.
        imageView.setBackground(drawable);

        // Sets other than the one with mediaSetId 1 show set.name as the title.
        if (id != 1) textView.setText(set.name);
        // The song count is formatted for the secondary line.
        String formattedSetMusicCount = com.bumptech.glide.c_2.G(set.musicCount);
        playlistItemHolder.extra.setText(formattedSetMusicCount);

        // The checkbox state comes from selected on every bind, so a recycled holder does not keep
        // the previous row's check.
        boolean isSelected = playlistItemHolder.adapter.selected.contains(set);
        playlistItemHolder.checkbox.setSelected(isSelected);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = inflater;
        if (i == 1) {
            return new HeaderHolder(layoutInflater.inflate(R.layout.activity_playlist_select_header, viewGroup, false));
        }

        View view = layoutInflater.inflate(R.layout.activity_playlist_select_item, viewGroup, false);
        return new PlaylistItemHolder(this, view);
    }
}
