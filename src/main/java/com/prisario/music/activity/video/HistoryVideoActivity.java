/*
 * Shows the user's recently played videos in a RecyclerView whose row style (grid, list or
 * full-name) comes from the video list display style preference. bindView wires the toolbar,
 * divider, media set and adapter, applies the layout through updateLayoutManager and starts
 * loading. loadDataInBackgroundThread stores the fetched list in the shared mediaItems field, and
 * onDataLoaded hands that same field to the adapter. Row holders read mediaItems again while
 * binding, to highlight a matching item and to pass the list to the item menu. Theme,
 * configuration, style and playback events each rebuild the layout or reload the data, keeping the
 * divider attached only for style 2.
 */
package com.prisario.music.activity.video;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.AppWallView;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.decoration.DividerDecoration;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DisplayUtil;

import app.util2.TimeUtil;

import core.media.video.util.VideoEditState;
import app.artwork2.MediaItemArtwork;
import app.dialog2.VideoMenuDialog;
import app.gift.GiftManager;
import app.gift3.DataChangeListener;
import app.model.IntHolder;
import app.model2.PlaybackFilter;
import app.playback2.PlayerController;
import app.thread.CommonUtils;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;
import app.util2.ObjectStore;
import artwork.DrawableArtwork;
import video.MediaSetMenu;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DataChangeListener so it can register with GiftManager in bindView; the matching
 * removal happens in onRelease.
 */
public class HistoryVideoActivity extends BaseMediaActivity implements DataChangeListener, View.OnClickListener {

    private CustomToolbarLayout toolbarLayout;
    private RelativeLayout titleLayout;
    private MusicRecyclerView recyclerView;
    /**
     * One divider instance is reused for the whole life of the screen; each path detaches it
     * before attaching it again so it is never added twice.
     */
    private DividerDecoration itemDecoration;
    private VideoAdapter adapter;
    private GridLayoutManager layoutManager;
    private MediaSet mediaSet;
    private View emptyView;
    /**
     * Holds the list from the latest load. After onDataLoaded the adapter holds this same
     * reference, and holders use it for highlighting and for the item menu.
     */
    private List<MediaItem> mediaItems;
    private GiftEntity giftEntity;
    /**
     * Gates the delayed app wall refresh in onPrepareOptionsMenu; onResume sets it back to true
     * before rebuilding the menu.
     */
    private boolean shouldShowAppWall = true;

    /**
     * Shared behaviour for the three video row styles: the recent-item flag, the more button,
     * theming, and click handling for playback or the item menu.
     */
    private class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, TagInterpreter {
        TextView recentFlag;
        ImageView moreImage;
        ImageView selectorImage;
        MediaItem mediaItem;

        public BaseViewHolder(View view) {
            super(view);
            moreImage = (ImageView) view.findViewById(R.id.image_more);
            selectorImage = (ImageView) view.findViewById(R.id.image_video_selector);
            recentFlag = (TextView) view.findViewById(R.id.tv_recent_add_flag);
            view.setOnClickListener(this);
            moreImage.setOnClickListener(this);
            // Long press, which opens the edit screen, is only enabled when the media set id is
            // negative; other sets get no long-click listener.
            if (mediaSet.getId() < 0) {
                view.setOnLongClickListener(this);
            }
        }

        /**
         * Called on every rebind of a recycled row, so visibility is reset each time. The recent
         * flag is never shown when the set id is -14; otherwise AppUtils.isNewItem decides.
         */
        void bind(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
            moreImage.setVisibility(View.VISIBLE);
            selectorImage.setVisibility(View.GONE);
            if (mediaSet.getId() != -14) {
                recentFlag.setVisibility(AppUtils.isNewItem(mediaItem) ? View.VISIBLE : View.GONE);
            } else {
                recentFlag.setVisibility(View.GONE);
            }
            // Theme tags on the row are resolved through interpretTag below, which passes each one
            // to the default handling of ThemeManager.
            ThemeManager.getInstance().applyWithInterpreter(itemView, this);
        }

        @Override
        public boolean interpretTag(Theme themeChangedEvent, Object o, View view) {
            return ThemeManager.getInstance().interpretDefaultTag(themeChangedEvent, o, view);
        }

        @Override
        public void onClick(View view) {
            // A tap on the more icon opens the item menu; a tap anywhere else on the row plays the
            // item.
            if (view == moreImage) {
                // The menu reads the list the item belongs to from ObjectStore under "mediaItems".
                ObjectStore.put(mediaItems, "mediaItems");
                VideoMenuDialog.newInstance(mediaItem, mediaSet).show(getSupportFragmentManager(), null);
            } else {
                PlayerController.setSource(AppUtils.getItemTitle(mediaItem, null));
                // Playback gets a fresh copy of the adapter list rather than the adapter's own
                // list, so later changes to that list do not alter the queue already handed over.
                AppUtils.playItemWithOverlay(HistoryVideoActivity.this, adapter.copyItems(), mediaItem);
            }
        }


        @Override
        public boolean onLongClick(View view) {
            VideoEditActivity.start(HistoryVideoActivity.this, mediaSet);
            // The editing flag is set right after the edit screen is launched for the whole media
            // set; returning true consumes the long press so no click follows it.
            VideoEditState.setEditing(true);
            return true;
        }
    }

    /**
     * Row for the full-name style (any view type other than 0, 1 and the gift types). It shows the
     * title, duration and resume progress but no thumbnail or size.
     */
    private class FullNameViewHolder extends BaseViewHolder {

        TextView nameText;
        ColorStateList nameColors;
        TextView timeText;
        ProgressBar progressBar;
        TextView percentText;
        LinearLayout percentLayout;

        public FullNameViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_video_name);
            // The layout's original text colors are kept so a row that was highlighted can be
            // restored when it is rebound to another item.
            nameColors = nameText.getTextColors();
            timeText = (TextView) itemView.findViewById(R.id.tv_video_time);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            percentText = (TextView)itemView.findViewById(R.id.percent);
            percentLayout = (LinearLayout) itemView.findViewById(R.id.ll_percent);
        }

        @Override
        void bind(MediaItem mediaItem) {
            super.bind(mediaItem);
            nameText.setText(mediaItem.getTitle());
            nameText.setText(TextUtils.isEmpty(mediaItem.getTitle()) ? getString(R.string.text_unknown) : AppUtils.getItemTitleWithSuffix(mediaItem));
            // Progress is only shown when the duration is positive, which also keeps the division
            // below from dividing by zero. Example: play position 30000 and duration 120000 give
            // 30000 * 100 / 120000 = 25, shown as 25%.
            if (mediaItem.getDuration() > 0 && PlayerPrefs.getInstance().isResumeStatusOpen()) {
                int duration = mediaItem.getPlayPosition();
                percentLayout.setVisibility(View.VISIBLE);
                int percent = duration * 100 / mediaItem.getDuration();
                progressBar.setProgress(percent);
                percentText.setText(percent + "%");
            } else {
                // INVISIBLE keeps the space of the progress area so the row height does not change
                // between items.
                percentLayout.setVisibility(View.INVISIBLE);
            }

            timeText.setText(mediaItem.getDuration() <= 0 ? getString(R.string.text_unknown) : CommonUtils.formatDurationShort(mediaItem.getDuration()));
            // When the mark-last-media preference is on, the item that isSameAsFirstPath accepts
            // against mediaItems gets the theme highlight color; every other item goes back to the
            // saved colors.
            if (PlayerPrefs.getInstance().isMarkLastMedia() && app.util3.AppUtils.isSameAsFirstPath(mediaItems, mediaItem)) {
                nameText.setTextColor(ThemeManager.getInstance().getCurrentTheme().getHighlightColor());
            } else {
                nameText.setTextColor(nameColors);
            }
        }

    }

    /**
     * Row for view type 0, used with the multi-column grid; besides title and duration it shows
     * file size and a thumbnail.
     */
    private class GridViewHolder extends BaseViewHolder {
        TextView nameText;
        ColorStateList nameColors;
        TextView timeText;
        TextView sizeText;
        ImageView frameImage;
        ProgressBar progressBar;
        TextView percentText;
        LinearLayout percentLayout;
        public GridViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_video_name);
            nameColors = nameText.getTextColors();
            timeText = (TextView) view.findViewById(R.id.tv_video_time);
            sizeText = (TextView) view.findViewById(R.id.tv_video_size);
            frameImage = (ImageView) view.findViewById(R.id.image_video_frame);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            percentText = (TextView)view.findViewById(R.id.percent);
            percentLayout = (LinearLayout) view.findViewById(R.id.ll_percent);
        }

        @Override
        public void bind(MediaItem mediaItem) {
            super.bind(mediaItem);
            nameText.setText(TextUtils.isEmpty(mediaItem.getTitle()) ? getString(R.string.text_unknown) : AppUtils.getItemTitleWithSuffix(mediaItem));
            timeText.setText(mediaItem.getDuration() <= 0 ? getString(R.string.text_unknown) : CommonUtils.formatDurationShort(mediaItem.getDuration()));
            // A size or duration of zero or below is shown as the unknown text instead of a
            // formatted value.
            sizeText.setText(mediaItem.getSize() <= 0 ? getString(R.string.text_unknown) : CommonUtils.formatFileSize(mediaItem.getSize()));

            // Same progress rule as the full-name row: a positive duration and the resume-status
            // preference are both needed, and the area stays INVISIBLE otherwise.
            if (mediaItem.getDuration() > 0 && PlayerPrefs.getInstance().isResumeStatusOpen()) {
                int duration = mediaItem.getPlayPosition();
                percentLayout.setVisibility(View.VISIBLE);
                int percent = duration * 100 / mediaItem.getDuration();
                progressBar.setProgress(percent);
                percentText.setText(percent + "%");
            } else {
                percentLayout.setVisibility(View.INVISIBLE);
            }
            DrawableArtwork artwork = new MediaItemArtwork(mediaItem);
            artwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
            // The thumbnail is loaded through AppUtils from a MediaItemArtwork built for this
            // item, with a resource drawable set on it first.
            AppUtils.loadThumbnail(frameImage, artwork);

            // The highlight is re-evaluated on every bind because grid rows are recycled between
            // items.
            if (PlayerPrefs.getInstance().isMarkLastMedia() && app.util3.AppUtils.isSameAsFirstPath(mediaItems, mediaItem)) {
                nameText.setTextColor(ThemeManager.getInstance().getCurrentTheme().getHighlightColor());
            } else {
                nameText.setTextColor(nameColors);
            }
        }
    }


    /**
     * Row for view type 1: the widest layout, adding the media date to title, duration, size and
     * thumbnail.
     */
    private class ListViewHolder extends BaseViewHolder {

        TextView nameText;
        ColorStateList nameColors;
        TextView dateText;
        TextView timeText;
        TextView sizeText;
        ImageView frameImage;
        ProgressBar progressBar;
        TextView percentText;
        LinearLayout percentLayout;

        public ListViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_video_name);
            nameColors = nameText.getTextColors();
            dateText = (TextView) view.findViewById(R.id.tv_video_date);
            timeText = (TextView) view.findViewById(R.id.tv_video_time);
            sizeText = (TextView) view.findViewById(R.id.tv_video_size);
            frameImage = (ImageView) view.findViewById(R.id.image_video_frame);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            percentText = (TextView)view.findViewById(R.id.percent);
            percentLayout = (LinearLayout) view.findViewById(R.id.ll_percent);
        }

        @Override
        public void bind(MediaItem mediaItem) {
            super.bind(mediaItem);
            moreImage.setVisibility(View.VISIBLE);
            nameText.setText(TextUtils.isEmpty(mediaItem.getTitle()) ? getString(R.string.text_unknown) : AppUtils.getItemTitleWithSuffix(mediaItem));
            timeText.setText(mediaItem.getDuration() <= 0 ? getString(R.string.text_unknown) : CommonUtils.formatDurationShort(mediaItem.getDuration()));
            sizeText.setText(mediaItem.getSize() <= 0 ? getString(R.string.text_unknown) : CommonUtils.formatFileSize(mediaItem.getSize()));
            // Dates of zero or below show the unknown text; others are formatted as
            // year-month-day.
            dateText.setText(mediaItem.getDate() <= 0 ? getString(R.string.text_unknown) : TimeUtil.formatDate(mediaItem.getDate(), "yyyy-MM-dd"));
            if (mediaItem.getDuration() > 0 && PlayerPrefs.getInstance().isResumeStatusOpen()) {
                int duration = mediaItem.getPlayPosition();
                percentLayout.setVisibility(View.VISIBLE);
                int percent = duration * 100 / mediaItem.getDuration();
                progressBar.setProgress(percent);
                percentText.setText(percent + "%");

            } else {
                // Unlike the other two rows, the progress area is set to GONE here, so it frees
                // its space when progress is not shown.
                percentLayout.setVisibility(View.GONE);
            }

            DrawableArtwork artwork = new MediaItemArtwork(mediaItem);
            artwork.setResourceDrawable(com.bumptech.glide.c_2.N(false));
            AppUtils.loadThumbnail(frameImage, artwork);

            if (PlayerPrefs.getInstance().isMarkLastMedia() && app.util3.AppUtils.isSameAsFirstPath(mediaItems, mediaItem)) {
                nameText.setTextColor(ThemeManager.getInstance().getCurrentTheme().getHighlightColor());
            } else {
                nameText.setTextColor(nameColors);
            }
        }
    }

    /**
     * Row for the gift view types 3, 4 and 5; it shows an item's title and artwork with a fixed
     * gift icon as its resource drawable.
     */
    private class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView giftImage;
        private TextView giftName;
        private TextView giftDetails;
        private ImageView menuImage;

        public GiftViewHolder(View view) {
            super(view);
            giftImage = (ImageView) view.findViewById(R.id.appwall_item_image);
            giftName = (TextView) view.findViewById(R.id.appwall_item_name);
            giftDetails = (TextView) view.findViewById(R.id.appwall_item_details);
            menuImage = (ImageView) view.findViewById(R.id.video_item_menu);
            view.setOnClickListener(this);
        }

        void bind(MediaItem mediaItem) {
            menuImage.setVisibility(View.GONE);
            giftName.setText(mediaItem.getTitle());
            giftDetails.setText(mediaItem.title);
            DrawableArtwork artwork = new MediaItemArtwork(mediaItem);
            artwork.setResourceDrawable(R.drawable.gift_default_icon);
            AppUtils.loadThumbnail(giftImage, artwork);
            // The thumbnail background color depends on whether the current theme is light.
            giftImage.setBackgroundColor(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? 0x0D000000 : 0x0DFFFFFF);
            ThemeManager.getInstance().apply(itemView);
        }

        /**
         * Does nothing unless giftEntity is set; after opening it the list is loaded again.
         */
        @Override
        public void onClick(View v) {
            if (giftEntity != null) {
                GiftManager.getInstance().openGift(giftEntity);
                loadData();
            }
        }
    }


    /**
     * All rows share one view type held in the viewType field, so switching the display style
     * changes every row at once.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int viewType;
        private List<MediaItem> items = new ArrayList<>();
        private LayoutInflater inflater;

        public VideoAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        /**
         * Returns a new list holding the current items, or an empty list when items is null.
         */
        private List<MediaItem> copyItems() {
            List<MediaItem> temp = new ArrayList<>();
            if (items != null) {
                temp.clear();
                temp.addAll(items);
            }
            return temp;
        }

        public int getViewType() {
            return viewType;
        }

        /**
         * Keeps the given list by reference and redraws all rows; onDataLoaded passes the
         * activity's mediaItems field here.
         */
        public void setItems(List<MediaItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The position is ignored: every row reports the adapter-wide type.
         */
        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Gift types are matched on the holder's own type; the video rows are then chosen by the
         * adapter field, 1 for list, 0 for grid and anything else for full name.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            int type = viewHolder.getItemViewType();
            MediaItem mediaItem = items.get(position);
            if (type == 3 || type == 4 || type == 5) {
                ((GiftViewHolder) viewHolder).bind(mediaItem);
            } else if (viewType == 1) {
                ((ListViewHolder) viewHolder).bind(mediaItem);
            } else if (viewType == 0) {
                ((GridViewHolder) viewHolder).bind(mediaItem);
            } else {
                ((FullNameViewHolder) viewHolder).bind(mediaItem);
            }
        }

        /**
         * Maps view types to layouts: 3, 4 and 5 give gift rows, 0 the grid row, 1 the list row
         * and any other value the full-name row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 3) {
                return new GiftViewHolder(inflater.inflate(R.layout.layout_video_list_gift_item, parent, false));
            } else if (viewType == 4) {
                return new GiftViewHolder(inflater.inflate(R.layout.layout_video_grid_gift_item, parent, false));
            } else if (viewType == 5) {
                return new GiftViewHolder(inflater.inflate(R.layout.layout_video_full_title_list_gift_item, parent, false));
            } else if (viewType == 0) {
                return new GridViewHolder(inflater.inflate(R.layout.layout_video_list_item_grid, parent, false));
            } else if (viewType == 1) {
                return new ListViewHolder(inflater.inflate(R.layout.layout_video_list_item_list, parent, false));
            } else {
                return new FullNameViewHolder(inflater.inflate(R.layout.layout_video_list_item_full_name, parent, false));
            }

        }

    }

    /**
     * Rebuilds the layout manager for a display style and configuration. It does nothing before
     * bindView has found the RecyclerView.
     */
    public void updateLayoutManager(final int viewType, Configuration newConfig) {
        if (recyclerView != null) {
            if (viewType == 0) {
                // Phones in portrait get 2 columns; tablets, or any device in landscape, get 3.
                // Example: a phone turned to landscape gives 3.
                int spanCount = !DisplayUtil.isTablet(this) && newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE ? 2 : 3;
                layoutManager = new GridLayoutManager(this, spanCount);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Positions whose type is 6 or 7 span the full row; every other position
                        // takes one column.
                        int type = adapter.getItemViewType(position);
                        return type == 6 || type == 7 ? layoutManager.getSpanCount() : 1;
                    }
                });
            } else {
                // Every style other than 0 uses a single column.
                layoutManager = new GridLayoutManager(this, 1);
            }
            // The adapter's type is set before the new layout manager is installed, so the rows
            // laid out by that manager are built for the new style.
            adapter.setViewType(viewType);
            // The divider is only attached for style 2; it is removed first in both branches so it
            // is never attached twice.
            if (adapter.getViewType() != 2) {
                recyclerView.removeItemDecoration(itemDecoration);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setLayoutManager(layoutManager);
        }

    }

    /**
     * Setup order matters: the adapter must exist before updateLayoutManager, which sets its view
     * type, and the list is loaded only after the adapter is attached.
     */
    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setTitleById(this, R.string.recent_play);
        recyclerView = findViewById(R.id.recyclerview);
        // The divider is 1 dp thick; its color is replaced in onThemeChanged according to the
        // theme.
        itemDecoration = new DividerDecoration(DensityUtil.dp2px(this, 1.0f), 0x0DF4F4F4);
        mediaSet = com.bumptech.glide.c_2.E(1, this);
        findViewById(R.id.title_close).setOnClickListener(this);
        titleLayout = findViewById(R.id.ll_title);
        // The title bar stays visible until the user closes it, which stores false under
        // "show_history_title" for later visits.
        titleLayout.setVisibility(PlayerPrefs.getInstance().prefs.getBoolean("show_history_title", true) ? View.VISIBLE : View.GONE);
        emptyView = findViewById(R.id.layout_list_empty);
        TextView tv = emptyView.findViewById(R.id.empty_text);
        tv.setText(R.string.no_recent_history_tips);
        adapter = new VideoAdapter(getLayoutInflater());
        updateLayoutManager(PlayerPrefs.getInstance().getVideoListDisplayStyle(), getResources().getConfiguration());
        recyclerView.setAdapter(adapter);
        loadData();
        // Registered after the first load; onRelease unregisters this listener.
        GiftManager.getInstance().addListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_list_layout;
    }

    /**
     * Handles the toolbar action views wired in onPrepareOptionsMenu and the close button of the
     * title bar.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_more) {
            new MediaSetMenu(this, mediaSet, 3).show(v);
        } else if (id == R.id.menu_search) {
            AndroidUtil.start(this, SearchVideoActivity.class);
        } else if (id == R.id.title_close) {
            // The close choice is saved before hiding, so the title stays hidden the next time
            // bindView runs.
            PlayerPrefs.getInstance().prefs.edit().putBoolean("show_history_title", false).apply();
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Orientation changes alter the column count, so the layout manager is rebuilt with the new
     * configuration and the saved style.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutManager(PlayerPrefs.getInstance().getVideoListDisplayStyle(), newConfig);
    }

    /**
     * Reloads the history only when the playback filter event is not "none".
     */
    @EventHandler
    public void onMediaQueueChanged(PlaybackFilter event) {
        if (event.isNotNone()) {
            loadData();
        }
    }

    /**
     * The menu is cleared and inflated again on each call, so repeated invalidateOptionsMenu calls
     * do not stack duplicate items.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_history_play, menu);
        View view = menu.findItem(R.id.menu_more).getActionView();
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // Each action view that is an ImageView gets the same color filter and routes its
            // clicks to this activity's onClick.
            imageView.setColorFilter(new LightingColorFilter(0xffffffff, 1));
            view.setOnClickListener(this);
        }
        view = menu.findItem(R.id.menu_search).getActionView();
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setColorFilter(new LightingColorFilter(0xffffffff, 1));
            view.setOnClickListener(this);
        }

        view = menu.findItem(R.id.menu_more).getActionView();
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setColorFilter(new LightingColorFilter(0xffffffff, 1));
            view.setOnClickListener(this);
        }

        view = menu.findItem(R.id.menu_appwall).getActionView();
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setColorFilter(new LightingColorFilter(0xffffffff, 1));
            view.setOnClickListener(this);
        }
        // The app wall view is themed right away; its refresh is posted 300 ms later, and only
        // when the view exists and shouldShowAppWall is true.
        final AppWallView appWallView = (AppWallView) menu.findItem(R.id.menu_appwall).getActionView();
        ThemeManager.getInstance().apply(appWallView);
        if (appWallView != null && shouldShowAppWall) {
            appWallView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appWallView.refresh();
                }
            }, 300);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each return to the screen re-enables the app wall and rebuilds the menu, which schedules its
     * refresh again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shouldShowAppWall = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDataChanged() {

    }

    /**
     * Changes the divider color for the new theme, then applies the same style-2 attach rule as
     * updateLayoutManager. The full redraw makes every row apply the new theme and highlight
     * color.
     */
    @Override
    @EventHandler
    public void onThemeChanged(Theme event) {
        super.onThemeChanged(event);
        if (adapter != null) {
            // Light themes get one divider color and dark themes another; the divider is detached
            // before each change.
            if (ThemeManager.getInstance().getCurrentTheme().isLightTheme()) {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration.setColor(0xFFF4F4F4);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration.setColor(0x0DF4F4F4);
            }
            recyclerView.addItemDecoration(itemDecoration);
            if (adapter.getViewType() != 2) {
                recyclerView.removeItemDecoration(itemDecoration);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Stores the result in the mediaItems field as well as returning it; onDataLoaded reads the
     * field, not its data argument.
     */
    @Override
    public Object loadDataInBackgroundThread(Object extra) {
        mediaItems = com.bumptech.glide.e_2.d0(1, new MediaSet(-2), true);
        return mediaItems;
    }

    /**
     * Unregisters from GiftManager before the base release runs, pairing the registration in
     * bindView.
     */
    @Override
    protected void onRelease() {
        GiftManager.getInstance().removeListener(this);
        super.onRelease();
    }

    /**
     * Skipped when no adapter exists. The empty view is set after the items, so it reflects the
     * new list.
     */
    @Override
    public void onDataLoaded(Object extra, Object data) {
        if (adapter != null) {
            adapter.setItems(mediaItems);
            recyclerView.setEmptyView(emptyView);
            recyclerView.removeItemDecoration(itemDecoration);
            // The divider is set to skip the first row and draw after the last one, then attached
            // only for style 2.
            itemDecoration.setDrawFirstDivider(false);
            itemDecoration.setDrawLastDivider(true);
            if (adapter.getViewType() == 2) {
                recyclerView.addItemDecoration(itemDecoration);
            }
        }
    }

    /**
     * The style is applied with the current configuration, since the event carries no
     * configuration of its own.
     */
    @EventHandler
    public void setupLayoutManager(IntHolder event) {
        // The event carries the new display style of the video lists.
        updateLayoutManager(event.value, getResources().getConfiguration());
    }
}
