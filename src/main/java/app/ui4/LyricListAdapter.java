/*
 * RecyclerView adapter for the lyric file list with live filtering. The full list lives in items
 * and the visible subset in filteredItems. filterLyrics rebuilds the subset, refreshes the list,
 * toggles the activity's empty view and rebuilds the side index from the visible names.
 * onBindViewHolder colors each occurrence of the filter in a row's title with the theme accent
 * color and stores the row's LyricFile in the holder for click handling.
 */
package app.ui4;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.entity.LyricFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.index.IndexBarController;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.playback2.PlaylistUtils;
import app.skin.Theme;
import app.skin.ThemeManager;

public final class LyricListAdapter extends RecyclerView.Adapter<LyricListViewHolder> {
    /**
     * Visible subset of items; each filterLyrics call clears and refills this same list rather
     * than replacing it.
     */
    public final ArrayList filteredItems;
    /**
     * Full source list. It may be null, which filterLyrics treats as an empty list.
     */
    public List items;
    /**
     * Last filter string. When blank, onBindViewHolder shows names without highlighting.
     */
    public String filter;
    public final LayoutInflater inflater;
    public final ActivityLyricList activity;
    public final Theme theme;

    public LyricListAdapter(final ActivityLyricList activity, final LayoutInflater inflater) {
        this.filter = "";
        this.activity = activity;
        this.inflater = inflater;
        this.filteredItems = new ArrayList();
        this.theme = ThemeManager.getInstance().getCurrentTheme();
    }

    /**
     * Matching tests whether the lowercased name contains the filter as given. Example: the filter
     * "lo" keeps "Love.lrc" (lowercased to "love.lrc") and drops "Song.lrc".
     */
    public final void filterLyrics(final String filter) {
        this.filter = filter;
        final ArrayList filteredItems = this.filteredItems;
        filteredItems.clear();
        final List items = this.items;
        if (items != null) {
            for (final LyricFile lyricFile : (List<LyricFile>) items) {
                final String name = lyricFile.name;
                // Files with a null name are left out of the filtered list.
                if (name != null && name.toLowerCase().contains(filter)) {
                    filteredItems.add(lyricFile);
                }
            }
        }
        this.notifyDataSetChanged();
        final ActivityLyricList activity = this.activity;
        // The empty view is toggled after notifyDataSetChanged, based on the new count.
        if (this.getItemCount() == 0) {
            activity.emptyView.show();
        } else {
            activity.emptyView.hide();
        }
        final IndexBarController indexer = activity.indexer;
        if (filteredItems == null) {
            indexer.setIndexEnabled(false);
        } else {
            // The index is built from the names of the visible items only, in list order.
            final ArrayList list = new ArrayList(filteredItems.size());
            final Iterator iterator = filteredItems.iterator();
            while (iterator.hasNext()) {
                list.add(((LyricFile) iterator.next()).name);
            }
            indexer.setIndexEnabled(true);
            indexer.buildIndex(list, false);
        }
    }

    @Override
    public final int getItemCount() {
        final ArrayList filteredItems = this.filteredItems;
        return (filteredItems != null) ? filteredItems.size() : 0;
    }

    @Override
    public final long getItemId(final int n) {
        // The id is just the position, so the same file can get a different id after filtering.
        return n;
    }

    @Override
    public final void onBindViewHolder(final LyricListViewHolder lyricListViewHolder, final int n) {
        ThemeManager.getInstance().apply(lyricListViewHolder.itemView);
        final LyricFile lyricFile = (LyricFile) this.filteredItems.get(n);
        AppUtils.loadPlaceholderBackground(lyricListViewHolder.albumView, R.drawable.vector_icon_lrc);
        final String name = lyricFile.name;
        final String filter = this.filter;
        final int accentColor = this.theme.getAccentColor();
        final int initialIndex = PlaylistUtils.INITIAL_INDEX;
        CharSequence text;
        // With a blank filter the name is shown without any styling.
        if (CommonUtils.isBlank(filter)) {
            text = android.support.v4.media.b_2.i(name, "");
        }
        else {
            // Highlight every occurrence of the filter in the name
            final String lowerCase = name.toLowerCase();
            int index = lowerCase.indexOf(filter);
            if (index >= 0) {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name.concat(""));
                final int length = filter.length();
                do {
                    final int end = index + length;
                    // Example: "Love Love" lowercases to "love love". With the filter "lo", the
                    // spans cover 0–2, the search resumes at 2 and finds 5, and the spans then
                    // cover 5–7.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(accentColor), index, end, 33);
                    index = lowerCase.indexOf(filter, end);
                } while (index >= 0);
                text = spannableStringBuilder;
            }
            else {
                // A nonblank filter with no match leaves the title unstyled.
                text = name.concat("");
            }
        }
        lyricListViewHolder.titleView.setText(text);
        lyricListViewHolder.artistView.setText(lyricFile.detail);
        lyricListViewHolder.lyricFile = lyricFile;
    }

    @Override
    public final LyricListViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new LyricListViewHolder(this.activity, this.inflater.inflate(R.layout.activity_lyric_list_item, viewGroup, false));
    }
}
