/*
 * Two-level search list in which each SearchGroup becomes a header row, followed by its filtered
 * items when it is expanded. groups is the full input. filter copies matching items into each
 * group's visibleItems and keeps only non-empty groups in visibleGroups, which SectionedAdapter
 * walks to map positions. A full bind sets the text with the query highlighted, the duration and
 * the artwork; a bind with a payload only refreshes the play state. Colours are read from the
 * current theme once, at construction.
 */
package player.search;

import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.TimeUtil;
import app.util3.AppUtils;
import app.util4.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SearchAdapter extends SectionedAdapter {
    /**
     * Assigned from outside and read only by filter; while it is null, filter leaves no visible
     * groups.
     */
    public List groups;
    /**
     * Receives row clicks through MusicItemViewHolder and may stay null.
     */
    public SearchAdapterListener host;
    public String query;
    public final int descColor;
    public final int highlightColor;
    public final LayoutInflater inflater;
    public final int titleColor;
    public final ArrayList visibleGroups;

    public SearchAdapter(BActivity activity) {
        Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
        this.highlightColor = currentTheme.getAccentColor();
        this.titleColor = currentTheme.getTextColorPrimary();
        this.descColor = currentTheme.getFocusOverlay();
        this.inflater = activity.getLayoutInflater();
        this.visibleGroups = new ArrayList();
    }

    // Keeps only the groups that still have items matching the query.
    public final void filter(String query) {
        this.query = query;
        this.visibleGroups.clear();
        List list = this.groups;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                SearchGroup searchGroup = (SearchGroup) it.next();
                String currentQuery = this.query;
                searchGroup.visibleItems.clear();
                // A null or empty query shows every item of the group.
                if (TextUtils.isEmpty(currentQuery)) {
                    searchGroup.visibleItems.addAll(searchGroup.allItems);
                } else {
                    Iterator it2 = searchGroup.allItems.iterator();
                    while (it2.hasNext()) {
                        Searchable searchable = (Searchable) it2.next();
                        // matches compares against lowercased text, so the caller must pass a
                        // lowercase query for letters to match.
                        if (searchable.matches(currentQuery)) {
                            searchGroup.visibleItems.add(searchable);
                        }
                    }
                }
                // Groups left without items are dropped, so each entry of visibleGroups has at
                // least one visible item after filtering.
                if (searchGroup.visibleItems.size() > 0) {
                    this.visibleGroups.add(searchGroup);
                }
            }
        }
        // Cached positions and the cached total depend on visibleGroups, so they are discarded
        // before the full refresh.
        this.positionCache.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getChildCount(int group) {
        // A collapsed group contributes only its header row.
        if (!((SearchGroup) this.visibleGroups.get(group)).expanded) {
            return 0;
        }
        return ((SearchGroup) this.visibleGroups.get(group)).visibleItems.size();
    }

    @Override
    public final void bindChild(int groupPosition, int childPosition, RecyclerView.ViewHolder holder, List list) {
        MusicItemViewHolder musicItemViewHolder = (MusicItemViewHolder) holder;
        SearchGroup searchGroup = (SearchGroup) this.visibleGroups.get(groupPosition);
        // A non-empty payload list marks a partial bind: only the play state is refreshed, and the
        // item, text and image keep their earlier values.
        if (CommonUtils.sizeOf(list) > 0) {
            musicItemViewHolder.updateState();
            return;
        }
        musicItemViewHolder.item = (Searchable) searchGroup.visibleItems.get(childPosition);
        musicItemViewHolder.title.setText(AppUtils.highlightMatchRange(musicItemViewHolder.adapter.highlightColor, musicItemViewHolder.item.getName(), musicItemViewHolder.adapter.query));
        musicItemViewHolder.artist.setText(AppUtils.highlightMatchRange(musicItemViewHolder.adapter.highlightColor, musicItemViewHolder.item.getDescription(), musicItemViewHolder.adapter.query));
        Searchable searchable = musicItemViewHolder.item;
        if (searchable.isMediaItem()) {
            MediaItem mediaItem = ((SearchMediaItem) searchable).mediaItem;
            // The duration text is formatted from mediaItem.bucketId.
            musicItemViewHolder.duration.setText(TimeUtil.formatDuration(mediaItem.bucketId));
            app.util2.AppUtils.loadGifOrImage(musicItemViewHolder.image, CommonUtils.getAlbumArtUri(mediaItem), com.bumptech.glide.d_2.t(-1));
        } else {
            MediaSet mediaSet = ((SearchMediaSet) searchable).mediaSet;
            app.util2.AppUtils.loadGifOrImage(musicItemViewHolder.image, CommonUtils.getSetAlbumArtUri(mediaSet), com.bumptech.glide.d_2.t(mediaSet.mediaSetId));
        }
        musicItemViewHolder.updateState();
    }

    @Override
    public final void bindHeader(RecyclerView.ViewHolder holder, int groupPosition, List list) {
        SetHeaderViewHolder setHeaderViewHolder = (SetHeaderViewHolder) holder;
        // Headers ignore payload binds entirely.
        if (CommonUtils.sizeOf(list) <= 0) {
            SearchGroup searchGroup = (SearchGroup) this.visibleGroups.get(groupPosition);
            setHeaderViewHolder.group = searchGroup;
            setHeaderViewHolder.groupIndex = groupPosition;
            boolean hasItems = searchGroup.visibleItems.size() > 0;
            // The box shows as selected only when the group has items and is expanded, and it is
            // disabled when the group has none.
            setHeaderViewHolder.selectBox.setSelected(hasItems && searchGroup.expanded);
            // type is an int, so TextView.setText treats it as a string resource id.
            setHeaderViewHolder.title.setText(searchGroup.type);
            setHeaderViewHolder.selectBox.setEnabled(hasItems);
        }
    }
}
