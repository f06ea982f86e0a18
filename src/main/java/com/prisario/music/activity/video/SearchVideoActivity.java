/*
 * Searches the videos of one media set by title as the user types and shows the matches in a
 * RecyclerView as a grid, a list or a full-name list. Loading fills allItems, and
 * onQueryTextChange copies the matching subset into filteredItems, which is the list the adapter
 * holds. It also stores the lower-cased query in searchText so each row can highlight it.
 * Playback-filter and subtitle events trigger reloads, and each reload applies the current query
 * again. The divider decoration stays attached only while the adapter's view type is 2, and the
 * column count follows the display style, the device and the orientation.
 */
package com.prisario.music.activity.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.SearchView;
import com.prisario.music.view.decoration.DividerDecoration;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;

import app.util2.TimeUtil;
import app.util3.AppUtils;

import app.artwork2.MediaItemArtwork;
import app.dialog2.VideoMenuDialog;
import app.model2.MediaItemRef;
import app.model2.PlaybackFilter;
import app.playback2.PlayerController;
import app.thread.CommonUtils;
import app.ui.misc.PlayerPrefs;
import app.util2.ObjectStore;
import artwork.DrawableArtwork;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.event.EventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchVideoActivity extends BaseMediaActivity implements SearchView.OnQueryTextListener {

    /**
     * Holds the rows on screen. After the first load the adapter keeps this same list object, so
     * clearing and refilling it here changes what the adapter sees before notifyDataSetChanged
     * runs.
     */
    private final ArrayList<MediaItem> filteredItems = new ArrayList<>();
    /**
     * Every item from the last load, unfiltered; each search scans this list.
     */
    private final ArrayList<MediaItem> allItems = new ArrayList<>();
    private MediaSet mediaSet;
    private DividerDecoration itemDecoration;
    private MusicRecyclerView recyclerView;
    private View emptyView;
    public SearchView searchView;
    private VideoListAdapter adapter;
    /**
     * Lower-cased query, or empty for no filter. It stays null until the first query, and
     * onQueryTextChange treats null like empty.
     */
    public String searchText;

    /**
     * Rebuilds filteredItems from allItems on every keystroke. For example, typing "Cat" stores
     * "cat", and the title "My CAT clip" lowercases to "my cat clip", so it is kept. Always
     * returns false.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Null or empty text shows the full list with no highlight.
        if (TextUtils.isEmpty(newText)) {
            searchText = "";
            filteredItems.clear();
            filteredItems.addAll(allItems);
        } else {
            searchText = newText.toLowerCase(Locale.ENGLISH);
            filteredItems.clear();
            for (MediaItem item : allItems) {
                if (item.getTitle().toLowerCase(Locale.CHINA).contains(searchText)) {
                    filteredItems.add(item);
                }
            }
        }
        // adapter is null until bindView creates it, so early calls only update the lists.
        if (adapter != null) {
            adapter.setItems(filteredItems);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only closes the keyboard, because filtering has already happened as the text
        // changed.
        AppUtils.hideKeyboard(this, searchView.getEditText());
        return false;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        CustomToolbarLayout customToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        customToolbarLayout.setupToolbar(this, null, R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The search field is built in code and placed inside the toolbar at full width.
        searchView = new SearchView(this);
        searchView.setOnQueryTextListener(this);
        searchView.getEditText().setHint(R.string.scan_keyword);
        customToolbarLayout.getToolbar().addView(searchView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AppUtils.hideKeyboard(this, searchView.getEditText());

        recyclerView = findViewById(R.id.recyclerview);
        // One-dp divider. Its starting color is the same light-theme value that onThemeChanged
        // sets.
        itemDecoration = new DividerDecoration(DensityUtil.dp2px(this, 1.0F), 234157300);
        emptyView = findViewById(R.id.layout_list_empty);
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        emptyText.setText(R.string.no_search_result_tips);

        // The adapter starts on allItems, which is still empty, and onDataLoaded later points it
        // at filteredItems. It must exist before updateLayoutManager runs, because that method
        // sets its view type.
        adapter = new VideoListAdapter(LayoutInflater.from(this));
        adapter.setItems(allItems);
        updateLayoutManager(PlayerPrefs.getInstance().getVideoListDisplayStyle(), getResources().getConfiguration());
        recyclerView.setAdapter(adapter);
        // The first load starts only after the adapter and the views are in place.
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list_search;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle bundle) {
        // mediaSet is set here and then read by loadDataInBackgroundThread on every load.
        mediaSet = com.bumptech.glide.c_2.x(1, this);
        return super.interceptBeforeSetContentView(bundle);
    }

    @Override
    public void loadData() {
        // Detaches the empty view during a reload so the no-result text does not flash while
        // loading; onDataLoaded attaches it again.
        recyclerView.setEmptyView(null);
        super.loadData();
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(this, searchView.getEditText());
        AndroidUtil.end(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the columns, since on a phone the grid count depends on orientation.
        updateLayoutManager(PlayerPrefs.getInstance().getVideoListDisplayStyle(), getResources().getConfiguration());
    }

    @EventHandler
    public void onMediaQueueChanged(PlaybackFilter event) {
        // Only filter events that are not none cause a reload.
        if (event.isNotNone()) {
            loadData();
        }
    }

    @EventHandler
    @Override
    public void onThemeChanged(Theme event) {
        super.onThemeChanged(event);
        if (adapter != null) {
            // Picks the divider color for a dark or light theme. The decoration is removed before
            // the change and then added back, so only one instance is ever attached.
            if (ThemeManager.getInstance().getCurrentTheme().isDark()) {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration.setColor(-723724);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration.setColor(234157300);
            }
            recyclerView.addItemDecoration(itemDecoration);
            // The divider is only shown for the full-name view type
            if (adapter.getViewType() != 2) {
                recyclerView.removeItemDecoration(itemDecoration);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
            }
            // Rebinds every row, so each bindItem call applies the new theme to its view.
            adapter.notifyDataSetChanged();
        }
    }

    @EventHandler
    public void onVideoSubtitleChange(MediaItemRef event) {
        loadData();
    }

    @Override
    public Object loadDataInBackgroundThread(Object extra) {
        // onDataLoaded expects this result to be a List of MediaItem for mediaSet.
        return com.bumptech.glide.e_2.d0(1, mediaSet, true);
    }

    @Override
    public void onDataLoaded(Object extra, Object result) {
        if (adapter != null) {
            // The result is read as a List of MediaItem.
            List<MediaItem> list = (List<MediaItem>) result;
            allItems.clear();
            allItems.addAll(list);
            // Re-apply the current search text to the new data
            onQueryTextChange(searchText);
            // The empty view is attached only after the data is in, so the no-result text appears
            // only when the loaded or filtered list is empty.
            recyclerView.setEmptyView(emptyView);
            recyclerView.removeItemDecoration(itemDecoration);
            // The last row gets no divider. The decoration is removed and re-added so the change
            // takes effect, then removed again for any style other than full-name.
            itemDecoration.setDrawLastDivider(false);
            recyclerView.addItemDecoration(itemDecoration);
            if (adapter.getViewType() != 2) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
        }
    }

    /**
     * Chooses the column count. Style 0 uses 2 columns, or 3 on a tablet or on a phone in
     * landscape; every other style uses 1 column. For example, a phone in portrait with style 0
     * gets 2 columns, and the same phone rotated gets 3.
     */
    public void updateLayoutManager(int viewType, Configuration configuration) {
        // Returns without any change before bindView has found the RecyclerView.
        if (recyclerView == null) {
            return;
        }
        GridLayoutManager layoutManager;
        if (viewType == 0) {
            int spanCount = 2;
            if (DisplayUtil.isTablet(this)) {
                spanCount = 3;
            } else {
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    spanCount = 3;
                }
            }
            layoutManager = new GridLayoutManager(this, spanCount);
        } else {
            layoutManager = new GridLayoutManager(this, 1);
        }
        // Every row uses this view type, so the row layouts switch together with the layout
        // manager.
        adapter.setViewType(viewType);
        // The divider is kept only for view type 2. Removing it before adding keeps a single
        // instance attached.
        if (adapter.getViewType() != 2) {
            recyclerView.removeItemDecoration(itemDecoration);
        } else {
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Gives all positions one row type, taken from viewType, and binds each row through
     * MediaItemViewHolder.bindItem.
     */
    private class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        private List<MediaItem> items;
        private int viewType;

        public VideoListAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public int getViewType() {
            return viewType;
        }

        public void setItems(List<MediaItem> items) {
            // Keeps the caller's list itself rather than a copy, then redraws all rows.
            this.items = items;
            notifyDataSetChanged();
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public long getItemId(int position) {
            // With an empty list the position serves as the id; otherwise the default from
            // RecyclerView.Adapter, NO_ID, is used.
            return items.size() == 0 ? position : super.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row reports the same type, so changing viewType changes all rows at once.
            return viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MediaItem mediaItem = items.get(position);
            // All three holders extend MediaItemViewHolder, so this cast holds for every view
            // type.
            MediaItemViewHolder viewHolder = ((MediaItemViewHolder) holder);
            viewHolder.bindItem(mediaItem);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 0 inflates the grid cell and 1 the list row. Any other value inflates the full-name
            // row, bound by ProgressViewHolder.
            if (viewType == 0) {
                return new GridViewHolder(inflater.inflate(R.layout.layout_video_list_item_grid, parent, false));
            } else if (viewType == 1) {
                return new ListViewHolder(inflater.inflate(R.layout.layout_video_list_item_list, parent, false));
            } else {
                return new ProgressViewHolder(inflater.inflate(R.layout.layout_video_list_item_full_name, parent, false));
            }
        }
    }

    /**
     * Base row: binds the title, duration and new-item flag, and handles taps on the row and on
     * its more button.
     */
    private class MediaItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MediaItem mediaItem;
        ImageView moreButton;
        TextView nameView;
        TextView timeView;
        TextView recentAddFlag;

        public MediaItemViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.image_more);
            nameView = itemView.findViewById(R.id.tv_video_name);
            timeView = itemView.findViewById(R.id.tv_video_time);
            recentAddFlag = itemView.findViewById(R.id.tv_recent_add_flag);
            moreButton.setOnClickListener(this);
            // One listener serves both views, and onClick tells them apart by view id.
            itemView.setOnClickListener(this);
        }

        void bindItem(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
            // An empty title shows the unknown text. Otherwise the display name is shown with the
            // current search text highlighted.
            if (TextUtils.isEmpty(mediaItem.getTitle())) {
                nameView.setText(getString(R.string.text_unknown));
            } else {
                nameView.setText(AppUtils.highlightMatch(ThemeManager.getInstance().getCurrentTheme().getHighlightColor(),
                        app.util2.AppUtils.getItemTitleWithSuffix(this.mediaItem), searchText));
            }
            // A duration of zero or less shows the unknown text instead of a formatted time.
            if (mediaItem.getDuration() <= 0) {
                timeView.setText(getString(R.string.text_unknown));
            } else {
                timeView.setText(CommonUtils.formatDurationShort(mediaItem.getDuration()));
            }
            // GONE hides the recent-add badge without reserving its space.
            recentAddFlag.setVisibility(app.util2.AppUtils.isNewItem(mediaItem) ? View.VISIBLE : View.GONE);
            // The theme is applied last so it covers every view set above.
            ThemeManager.getInstance().apply(itemView);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.image_more) {
                // The menu reads the item's folder list from ObjectStore under "mediaItems".
                ObjectStore.put(app.util2.AppUtils.getFolderItems(this.mediaItem), "mediaItems");
                VideoMenuDialog.newInstance(this.mediaItem, new MediaSet(-15)).show(getSupportFragmentManager(), null);
            } else {
                // A tap anywhere else on the row sets the player source from the item's title,
                // then plays the item among its folder's items.
                PlayerController.setSource(app.util2.AppUtils.getItemTitle(this.mediaItem, null));
                app.util2.AppUtils.playItemWithOverlay(SearchVideoActivity.this, app.util2.AppUtils.getFolderItems(this.mediaItem), this.mediaItem);
            }
        }
    }

    /**
     * List row: adds size, date, play progress and a thumbnail to the base fields.
     */
    private class ListViewHolder extends MediaItemViewHolder {
        TextView dateView;
        TextView sizeView;
        ImageView moreButton3;
        ImageView frameView;
        ProgressBar progressBar;
        TextView percentView;
        LinearLayout percentLayout;

        public ListViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_video_date);
            sizeView = itemView.findViewById(R.id.tv_video_size);
            moreButton3 = itemView.findViewById(R.id.image_more);
            frameView = itemView.findViewById(R.id.image_video_frame);
            progressBar = itemView.findViewById(R.id.progressbar);
            percentView = itemView.findViewById(R.id.percent);
            percentLayout = itemView.findViewById(R.id.ll_percent);
        }

        @Override
        public void bindItem(MediaItem mediaItem) {
            super.bindItem(mediaItem);
            // A size or date of zero or less shows the unknown text. Dates are formatted as
            // yyyy-MM-dd.
            if (mediaItem.getSize() <= 0) {
                sizeView.setText(getString(R.string.text_unknown));
            } else {
                sizeView.setText(CommonUtils.formatFileSize(mediaItem.getSize()));
            }
            if (mediaItem.getDate() <= 0) {
                dateView.setText(getString(R.string.text_unknown));
            } else {
                dateView.setText(TimeUtil.formatDate(mediaItem.getDate(), "yyyy-MM-dd"));
            }
            // Progress shows only when the item has a duration and a saved play position and the
            // resume setting is on; INVISIBLE keeps the row height steady. For example, position
            // 30000 of duration 120000 gives 30000 * 100 / 120000 = 25, shown as 25%, and integer
            // division drops any fraction.
            if (mediaItem.getDuration() <= 0 || mediaItem.getPlayPosition() <= 0 || !PlayerPrefs.getInstance().isResumeStatusOpen()) {
                percentLayout.setVisibility(View.INVISIBLE);
            } else {
                int position = mediaItem.getPlayPosition();
                percentLayout.setVisibility(View.VISIBLE);
                int percent = position * 100 / mediaItem.getDuration();
                progressBar.setProgress(percent);
                percentView.setText(percent + "%");
            }
            // The thumbnail falls back to the default video frame.
            DrawableArtwork artwork = new MediaItemArtwork(mediaItem);
            artwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
            app.util2.AppUtils.loadThumbnail(frameView, artwork);
            // The theme is applied again so it also covers the views set in this subclass.
            ThemeManager.getInstance().apply(itemView);
        }
    }

    /**
     * Grid cell: like the list row, but without a date.
     */
    private class GridViewHolder extends MediaItemViewHolder {
        TextView sizeView;
        ImageView moreButton2;
        ImageView frameView;
        ProgressBar progressBar;
        TextView percentView;
        LinearLayout percentLayout;

        public GridViewHolder(View itemView) {
            super(itemView);
            sizeView = itemView.findViewById(R.id.tv_video_size);
            moreButton2 = itemView.findViewById(R.id.image_more);
            frameView = itemView.findViewById(R.id.image_video_frame);
            progressBar = itemView.findViewById(R.id.progressbar);
            percentView = itemView.findViewById(R.id.percent);
            percentLayout = itemView.findViewById(R.id.ll_percent);
        }

        @Override
        public void bindItem(MediaItem mediaItem) {
            super.bindItem(mediaItem);
            this.mediaItem = mediaItem;
            if (mediaItem.getSize() <= 0) {
                sizeView.setText(getString(R.string.text_unknown));
            } else {
                sizeView.setText(CommonUtils.formatFileSize(mediaItem.getSize()));
            }
            // Same visibility rule and percent math as the list row.
            if (mediaItem.getDuration() <= 0 || mediaItem.getPlayPosition() <= 0 || !PlayerPrefs.getInstance().isResumeStatusOpen()) {
                percentLayout.setVisibility(View.INVISIBLE);
            } else {
                int position = mediaItem.getPlayPosition();
                percentLayout.setVisibility(View.VISIBLE);
                int percent = position * 100 / mediaItem.getDuration();
                progressBar.setProgress(percent);
                percentView.setText(percent + "%");
            }
            DrawableArtwork artwork = new MediaItemArtwork(mediaItem);
            artwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
            app.util2.AppUtils.loadThumbnail(frameView, artwork);
            ThemeManager.getInstance().apply(itemView);
        }
    }

    /**
     * Full-name row: adds only play progress to the base fields.
     */
    private class ProgressViewHolder extends MediaItemViewHolder {
        ProgressBar progressBar;
        TextView percentView;
        LinearLayout percentLayout;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressbar);
            percentView = itemView.findViewById(R.id.percent);
            percentLayout = itemView.findViewById(R.id.ll_percent);
        }

        @Override
        void bindItem(MediaItem mediaItem) {
            // Progress is set before the base binding, so the base's closing theme call also
            // covers these views.
            if (mediaItem.getDuration() <= 0 || mediaItem.getPlayPosition() <= 0 || !PlayerPrefs.getInstance().isResumeStatusOpen()) {
                percentLayout.setVisibility(View.INVISIBLE);
            } else {
                int position = mediaItem.getPlayPosition();
                percentLayout.setVisibility(View.VISIBLE);
                int percent = position * 100 / mediaItem.getDuration();
                progressBar.setProgress(percent);
                percentView.setText(percent + "%");
            }
            super.bindItem(mediaItem);
        }
    }
}
