/*
 * Shows a list of MediaSet entries as grid cards on top of BaseGridAdapter. bindItem fills a card
 * with cover art, falling back to the music icon, plus the set name and a subtitle built from its
 * music count. createItem inflates the card and passes the MediaListManager host to
 * MediaSetViewHolder, which uses it on click.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;

import app.util2.AppUtils;
import app.util4.CommonUtils;
import download.MediaListManager;

import java.util.List;

public final class MediaSetGridAdapter extends BaseGridAdapter {
    public final MediaListManager host;
    public final LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to MediaSet on bind. Null gives an empty grid.
     */
    public List items;

    public MediaSetGridAdapter(MediaListManager host, LayoutInflater inflater) {
        this.host = host;
        this.inflater = inflater;
    }

    @Override
    public final int count() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void bindItem(BaseViewHolder holder, int offset) {
        MediaSetViewHolder viewHolder = (MediaSetViewHolder) holder;
        MediaSet mediaSet;
        // offset is the layout position supplied by BaseGridAdapter.
        viewHolder.mediaSet = (mediaSet = (MediaSet) items.get(offset));
        AppUtils.loadGifOrImage(viewHolder.cover, CommonUtils.getSetAlbumArtUri(mediaSet), R.drawable.vector_icon_music);
        viewHolder.title.setText(mediaSet.name);
        // The subtitle is whatever G returns for the set's musicCount.
        viewHolder.subtitle.setText(com.bumptech.glide.c_2.G(mediaSet.musicCount));
    }

    @Override
    public final BaseViewHolder createItem(ViewGroup parent) {
        return new MediaSetViewHolder(host, inflater.inflate(R.layout.fragment_artist_grid_item, parent, false));
    }

    @Override
    public final long getItemId(int offset) {
        return offset;
    }

    @Override
    public final int getItemViewType(int offset) {
        // Type 1 for every position, so BaseGridAdapter, which skips type 0, binds all of them.
        return 1;
    }
}
