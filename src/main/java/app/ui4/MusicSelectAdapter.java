/*
 * Shows the songs offered for adding, filtered by a keyword over name and artist. Callers set
 * items and then call filter. filter rebuilds the filtered list that the adapter methods read,
 * then refreshes the activity's selection state, empty view and letter index. Binding marks songs
 * already in existingItems as disabled and faded, and marks the rest as selected according to
 * selectedItems.
 */
package app.ui4;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityMusicSelect;

import java.util.ArrayList;
import java.util.List;

public final class MusicSelectAdapter extends RecyclerView.Adapter {
    public List items;
    public final ActivityMusicSelect activity;
    public String keyword;
    public final LayoutInflater inflater;
    /**
     * Holds the subset of items matching the keyword, in the order of items; count and binding
     * read only this list.
     */
    public final ArrayList filtered;

    public MusicSelectAdapter(ActivityMusicSelect activityMusicSelect, LayoutInflater layoutInflater) {
        this.keyword = "";
        this.activity = activityMusicSelect;
        this.inflater = layoutInflater;
        this.filtered = new ArrayList();
    }

    /**
     * Only the name and artist are lowercased, so the match ignores case only when str is already
     * lower case. An item is added once even when both name and artist match. With the empty
     * keyword, every item whose name or artist is non-null passes, since any string contains "".
     * If items is null, the list ends empty and the empty view shows.
     */
    public final void filter(String str) {
        this.keyword = str;
        this.filtered.clear();
        if (this.items != null) {
            for (MediaItem mediaItem : (List<MediaItem>) this.items) {
                if (mediaItem.displayName == null || !mediaItem.displayName.toLowerCase().contains(str)) {
                    if (mediaItem.artist != null && mediaItem.artist.toLowerCase().contains(str)) {
                        this.filtered.add(mediaItem);
                    }
                } else {
                    this.filtered.add(mediaItem);
                }
            }
        }
        notifyDataSetChanged();
        int DEFAULT_SELECTION = ActivityMusicSelect.DEFAULT_SELECTION;
        this.activity.refreshSelectState();
        if (getItemCount() == 0) {
            activity.emptyView.showEmpty();
        } else {
            activity.emptyView.hideEmpty();
        }
        MediaSet mediaSet;
        // The letter index gets MediaSet -1 when the source selector is at position 0, and -2
        // otherwise.
        if (activity.sourceSelector.getSelection() == 0) {
            mediaSet = new MediaSet(-1);
        } else {
            mediaSet = new MediaSet(-2);
        }
        activity.selectHelper.refreshLetters(mediaSet, this.filtered);
    }

    @Override
    public int getItemCount() {
        return CommonUtils.sizeOf(this.filtered);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MusicSelectViewHolder viewHolder = (MusicSelectViewHolder) holder;
        final MediaItem mediaItem = (MediaItem) this.filtered.get(i);
        viewHolder.getClass();
        Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
        AppUtils.loadMediaCover(viewHolder.imageView, mediaItem, com.bumptech.glide.d_2.t(-1));
        // Highlights use the adapter's current keyword, read back through the activity.
        viewHolder.titleView.setText(app.util3.AppUtils.highlightMatchRange(currentTheme.getAccentColor(), mediaItem.displayName, viewHolder.activity.adapter.keyword));
        viewHolder.artistView.setText(app.util3.AppUtils.highlightMatchRange(currentTheme.getAccentColor(), mediaItem.artist, viewHolder.activity.adapter.keyword));
        viewHolder.mediaItem = mediaItem;
        // items already present can not be selected again
        if (viewHolder.activity.existingItems.contains(mediaItem)) {
            viewHolder.itemView.setEnabled(false);
            viewHolder.menuView.setSelected(true);
            // Existing items show as selected but at 20% opacity.
            viewHolder.menuView.setAlpha(0.2f);
        } else {
            viewHolder.itemView.setEnabled(true);
            viewHolder.menuView.setSelected(viewHolder.activity.selectedItems.contains(mediaItem));
            viewHolder.menuView.setAlpha(1.0f);
        }
        ThemeManager.getInstance().apply(viewHolder.itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MusicSelectViewHolder(activity, inflater.inflate(R.layout.activity_music_select_item, viewGroup, false));
    }
}
