/*
 * Shows groups of duplicate media files in a grid and lets the user play one file, open a popup
 * for its group, or delete every file but the first of each group. loadData shows the loading
 * image and defers to the base class. The overrides loadDataInBackgroundThread and onDataLoaded
 * build the group list and then apply it. mediaItems and groups are parallel lists: grid row i
 * shows mediaItems[i] and takes its count and popup from groups[i], so any change must keep both
 * the same length and order. The loaded flag keeps the delete button from acting before a result
 * has been applied.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.DuplicateGroup;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.decoration.DividerDecoration;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.ToastUtil;

import lib.media.app.dialog.popup.ItemPopupMenu;
import app.hidemedia.HideMediaUtils;
import app.playback.PlaybackController;
import app.util2.AppUtils;
import app.util2.TimeUtil;
import lib.media.app.core.play.MediaOperator;
import app.skin.ThemeManager;
import lib.media.app.util.MediaSetLoader;
import app.thread.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityFilterDuplicate extends BaseMediaActivity {
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private ImageView emptyImage;
    public ImageView loadingImage;
    public DuplicateAdapter adapter;
    private DividerDecoration itemDecoration;
    /**
     * One shown item per duplicate group, index-aligned with groups; the adapter holds this same
     * list by reference after setItems.
     */
    public List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Groups from the last load; groups.get(i) supplies the copy count and popup target for grid
     * row i.
     */
    public List<DuplicateGroup> groups = new ArrayList<>();
    /**
     * False from the start of loadData until onDataLoaded has filled the lists; the delete button
     * checks it.
     */
    public boolean loaded = false;
    /**
     * Set by MediaDataSource2 while items are marked for removal.
     */
    public boolean hasSelection;

    /**
     * Redraws the options menu after the selection changed.
     */
    public void updateSelectionState() {
        // Rebuilding the menu runs onCreateOptionsMenu again, which re-attaches the delete
        // button's click listener.
        invalidateOptionsMenu();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityFilterDuplicate.class);
        context.startActivity(intent);
    }

    /**
     * With removeAll, both lists are emptied. Otherwise the item's index in mediaItems is removed
     * from both lists, which keeps them aligned because onDataLoaded built them at matching
     * positions. The whole adapter is then refreshed, and the empty view shows once nothing is
     * left.
     */
    public void removeMedia(MediaItem mediaItem, boolean removeAll) {
        if (removeAll) {
            mediaItems.clear();
            groups.clear();
        } else {
            int index = mediaItems.indexOf(mediaItem);
            mediaItems.remove(index);
            groups.remove(index);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(mediaItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses 3 columns on a tablet or in landscape and 2 otherwise; for example, a phone in portrait
     * gets 2. Does nothing until bindView has set recyclerView, and each call sets a fresh
     * GridLayoutManager.
     */
    public void updateLayoutManager(Configuration configuration) {
        if (recyclerView != null) {
            int count;
            if (DisplayUtil.isTablet(this) || configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                count = 3;
            } else {
                count = 2;
            }
            recyclerView.setLayoutManager(new GridLayoutManager(this, count));
        }
    }

    /**
     * Order matters: views, adapter and layout manager must all exist before loadData, because
     * loadData touches loadingImage and emptyView, and onDataLoaded calls adapter.setItems and
     * attaches the decoration.
     */
    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.video_settings_filter_duplicate), R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyView = findViewById(R.id.layout_empty_view);
        emptyImage = findViewById(R.id.image_empty);
        // Uses the white empty icon on a dark theme and the black one otherwise.
        emptyImage.setImageResource(ThemeManager.getInstance().getCurrentTheme().isDarkTheme() ? R.drawable.vector_search_list_none_white : R.drawable.vector_search_list_none_black);
        loadingImage = findViewById(R.id.image_loading);
        recyclerView = findViewById(R.id.recyclerview);
        // A 1dp divider in a faint, mostly transparent color; it is not attached until data
        // arrives.
        itemDecoration = new DividerDecoration(DensityUtil.dp2px(this, 1.0f), 0x0DF4F4F4);
        adapter = new DuplicateAdapter(getLayoutInflater());
        recyclerView.setAdapter(adapter);
        updateLayoutManager(getResources().getConfiguration());
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_duplicate;
    }

    @Override
    public void loadData() {
        // Clears loaded first, so a tap on delete during a reload shows the loading toast instead
        // of acting on stale lists.
        loaded = false;
        loadingImage.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        super.loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the column count after rotation.
        updateLayoutManager(getResources().getConfiguration());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated invalidateOptionsMenu calls from stacking duplicate menu
        // items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_duplicate_file_activity, menu);
        MenuItem item = menu.findItem(R.id.menu_delete);
        View view = item.getActionView();
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(new LightingColorFilter(0xffffffff, 0x00000001));
            // The click is set on the action view itself; if that view is not an ImageView, the
            // delete item gets no handler here.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loaded) {
                        if (mediaItems.isEmpty()) {
                            ToastUtil.show(ActivityFilterDuplicate.this, R.string.no_video_file_tips_main);
                        } else {
                            // Keep the first item of every group and delete the rest
                            List<MediaItem> deleteFiles = new ArrayList<>();
                            // Each group's item list is changed in place: index 0 is dropped and
                            // the rest are queued. For example, a group of 3 copies keeps 2 items
                            // in group.getItems() and adds those 2 to deleteFiles. Groups with an
                            // empty list are skipped.
                            for (DuplicateGroup group : groups) {
                                if (!group.getItems().isEmpty()) {
                                    group.getItems().remove(0);
                                    deleteFiles.addAll(group.getItems());
                                }
                            }
                            // Neither list is updated here; the grid reloads only when
                            // onCustomEvent receives a DuplicateFilterEvent.
                            HideMediaUtils.runTaskForItems(ActivityFilterDuplicate.this, deleteFiles, false);
                        }
                    } else {
                        ToastUtil.show(ActivityFilterDuplicate.this, R.string.duplicate_files_loading);
                    }
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public Object loadDataInBackgroundThread(Object extra) {
        // Touches no views; it only wraps the found groups in a DuplicateData, which onDataLoaded
        // unwraps.
        DuplicateData data = new DuplicateData();
        data.groups = MediaSetLoader.findDuplicates(com.bumptech.glide.e_2.d0(1, new MediaSet(-1), false));
        return data;
    }

    @Override
    public void onDataLoaded(Object extra, Object data) {
        // mediaItems is appended to, not replaced, so a reload must clear it first, as
        // onCustomEvent does. groups, by contrast, is swapped for the new list.
        loadingImage.setVisibility(View.GONE);
        groups = ((DuplicateData) data).groups;
        for (int i = 0, size = groups.size(); i < size; i++) {
            // Each group contributes its getMediaItem() as the row's item, keeping index i aligned
            // with groups.
            mediaItems.add(groups.get(i).getMediaItem());
        }
        adapter.setItems(mediaItems);
        // Set only after the adapter has the items, so the delete button never sees a half-built
        // list.
        loaded = true;
        emptyView.setVisibility(mediaItems.isEmpty() ? View.VISIBLE : View.GONE);

        // Removing before adding keeps repeated loads from attaching the same divider more than
        // once.
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration.setIncludeEdge(false);
        itemDecoration.setGridMode(true);
        recyclerView.addItemDecoration(itemDecoration);
        super.onDataLoaded(extra, data);
    }

    /** The files deleted from here are gone (DeleteResultCallback): the groups are searched again. */
    @Override
    public void onCustomEvent(Object event) {
        // Only a DuplicateFilterEvent triggers a reload. mediaItems is cleared here because
        // onDataLoaded only appends to it.
        if (event instanceof app.model.DuplicateFilterEvent) {
            mediaItems.clear();
            loadData();
        }
    }

    /**
     * Carries the background result to onDataLoaded.
     */
    public static class DuplicateData {
        List<DuplicateGroup> groups;
    }

    /**
     * Shows nothing until setItems is first called, because items stays null until then and
     * getItemCount returns 0.
     */
    public class DuplicateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        private List<MediaItem> items;

        public DuplicateAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void setItems(List<MediaItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * The cast holds because onCreateViewHolder creates only DuplicateViewHolder, with no
         * other view types.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ((DuplicateViewHolder) viewHolder).bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new DuplicateViewHolder(inflater.inflate(R.layout.layout_filter_duplicate_item, viewGroup, false));
        }
    }

    /**
     * Listens on both the whole row and the menu icon; onClick tells the two apart by comparing
     * the clicked view.
     */
    public class DuplicateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnailView;
        ImageView menuButton;
        TextView numberText;
        TextView nameText;
        TextView sizeText;
        TextView durationText;
        MediaItem mediaItem;
        /**
         * Set in bind, so it is the row's position at its last bind; onClick uses it to pick the
         * group for the popup.
         */
        int position;

        public DuplicateViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.image_video_frame);
            menuButton = itemView.findViewById(R.id.image_menu);
            numberText = itemView.findViewById(R.id.text_file_number);
            nameText = itemView.findViewById(R.id.text_file_name);
            sizeText = itemView.findViewById(R.id.text_file_size);
            durationText = itemView.findViewById(R.id.text_file_duration);
            menuButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Reads the activity's lists directly; after setItems these are the same list the adapter
         * counts. The count text comes from groups at the same index.
         */
        void bind(int pos) {
            this.position = pos;
            this.mediaItem = mediaItems.get(pos);
            numberText.setText(getString(R.string.duplicate_files, String.valueOf(groups.get(pos).getCount())));
            AppUtils.loadMediaCover(thumbnailView, mediaItem, R.drawable.video_vector_default_frame_square);
            // An empty title shows the unknown text; otherwise AppUtils.getItemTitle supplies the
            // name.
            nameText.setText(TextUtils.isEmpty(mediaItem.getTitle()) ? getString(R.string.text_unknown) : AppUtils.getItemTitle(mediaItem, null));
            long size = mediaItem.getSize();
            // A size or duration of zero or less shows the unknown text instead of a formatted 0.
            sizeText.setText(size > 0 ? CommonUtils.formatFileSize(size) : getString(R.string.text_unknown));
            int duration = mediaItem.getDuration();
            durationText.setText(duration > 0 ? TimeUtil.formatDuration(duration) : getString(R.string.text_unknown));
            // Re-applies theme colors on every bind, since recycled rows may carry earlier
            // styling.
            ThemeManager.getInstance().apply(itemView);
        }

        @Override
        public void onClick(View view) {
            // The menu icon opens a popup for the whole group; a tap anywhere else on the row
            // plays only the item shown.
            if (view == menuButton) {
                new ItemPopupMenu(ActivityFilterDuplicate.this, groups.get(position)).show(view);
            } else {
                // The playlist title is set on the shared controller before play is called.
                PlaybackController.getInstance().title = getString(R.string.player_playlist);
                MediaOperator.play(ActivityFilterDuplicate.this, java.util.Collections.singletonList(mediaItem), 1, false);
            }
        }
    }
}
