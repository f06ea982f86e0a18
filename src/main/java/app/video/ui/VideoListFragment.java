/*
 * Shows the videos of one MediaSet in a RecyclerView and reloads them when a media scan or app
 * events ask. onViewCreated reads the set from arguments and builds the NativeAdPager that places
 * headers and ads, the swipe refresh, the adapter and the layout manager. It then starts either a
 * first-run refresh or a load through startLoad. loadInBackground builds a MediaListPair, and
 * onLoadFinished hands it to the adapter, updates the empty view and select state, and picks a
 * scroll position by host screen. The loading flag keeps a second load from starting while one
 * runs, and selector_state in arguments switches the screen into picking mode.
 */
package app.video.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hidemedia.HideMediaUtils;
import app.library.MediaScanManager;
import app.media4.LoadCallback;
import app.media4.NativeAdPager;
import app.media4.PlaylistController;
import app.model.IntHolder;
import app.model.OptionFlag;
import app.model.ResumeEvent;
import app.model2.MediaItemRef;
import app.model2.PlaybackFilter;
import app.playback.PlaybackController;
import app.schedule.AppHelper;
import app.skin.Theme;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.PreferenceHelper;
import app.ui.placeholder.PlaceholderStateView;
import app.util4.CommonUtils;
import app.video.overlay.MediaDataSource2;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityAddVideoToPlayList;
import com.prisario.music.activity.video.FolderVideoActivity;
import com.prisario.music.activity.PrivacyFileActivity;
import com.prisario.music.activity.video.VideoEditActivity;
import com.prisario.music.activity.video.VideoPlayListSeconderyActivity;
import com.prisario.music.activity.VideoPlayListSeconderyEditActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.CustomSwipeRefreshLayout;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.event.EventHandler;
import fastscroll.FastTouchListener;
import player.subtitle.MediaItemHolder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import vip.VipChangedEvent;

public class VideoListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FastTouchListener, LoadCallback {
   /**
    * Index 0, used for first-item lookups and as the scroll offset when restoring position.
    */
   public static final int DEFAULT_INDEX = 0;
   public VideoListAdapter adapter;
   /**
    * Secondary list from the last load, shown by the recent header; each load replaces it.
    */
   public List dataList = new ArrayList();
   public GridLayoutManager gridLayoutManager;
   /**
    * Decides header and ad positions for the adapter; it is created in onViewCreated, so any
    * method using it must run after that.
    */
   public NativeAdPager headerHelper;
   /**
    * Set being listed: the set argument or, when that is absent, a substitute fetched in
    * onViewCreated.
    */
   public MediaSet mediaSet;
   /**
    * Guards startLoad. getAndSet(true) lets only one load start until onLoadFinished clears the
    * flag.
    */
   public final AtomicBoolean loading = new AtomicBoolean(false);
   public PlaceholderStateView emptyView;
   public CustomSwipeRefreshLayout refreshLayout;
   public MusicRecyclerView recyclerView;
   /**
    * Computed once in onViewCreated; together with a non-grid style it turns headerHelper on.
    */
   public boolean reorderable;
   /**
    * Set by onRefresh so that onLoadFinished knows to stop the refresh spinner.
    */
   public boolean pendingRefresh = false;
   /**
    * Whether a last-played header occupies position 0; set in loadInBackground.
    */
   public boolean showLastPlay;
   /**
    * Adapter position last scrolled to in selector mode, -1 until then; it stays -1 when indexOf
    * finds nothing.
    */
   public int scrollTarget = -1;

   /**
    * Stores the set and selector flag in arguments; showLastPlay is always false here, so
    * instances built this way never show the last-played header.
    */
   public static VideoListFragment newInstance(MediaSet mediaSet, boolean isSelectorState) {
      VideoListFragment f = new VideoListFragment();
      Bundle args = new Bundle();
      args.putParcelable("set", mediaSet);
      args.putBoolean("selector_state", isSelectorState);
      args.putBoolean("showLastPlay", false);
      f.setArguments(args);
      return f;
   }

   @Override
   public final void enableSwipeRefresh() {
      // Swipe refresh stays off in selector mode.
      if (this.refreshLayout != null && !this.isSelectorState()) {
         this.refreshLayout.setEnabled(true);
      }

   }

   @Override
   public final int getLayoutId() {
      return R.layout.fragment_video;
   }

   @Override
   public final Object loadInBackground(Object arg) {
      MediaListPair listPair = new MediaListPair();
      listPair.primary = this.mediaSet.mediaSetId == -14 ? HideMediaUtils.getHiddenVideos(true) : com.bumptech.glide.e_2.d0(1, this.mediaSet, true);
      listPair.secondary = com.bumptech.glide.e_2.d0(1, new MediaSet(-2), true);
      // showLastPlay needs all three: the showLastPlay argument, the setting_show_last_play
      // preference (default true) and a non-empty secondary list.
      this.showLastPlay = this.getArguments().getBoolean("showLastPlay", false) && PlayerPrefs.getInstance().prefs.getBoolean("setting_show_last_play", true) && !CommonUtils.isEmptyCollection(listPair.secondary);
      this.dataList = listPair.secondary;
      // Two header slots when the last-played row is shown, one otherwise; getItemViewType gives
      // position 0 the last-played view only in the first case.
      if (this.showLastPlay) {
         MediaItem item = (MediaItem)listPair.secondary.get(0);
         this.headerHelper.headerCount = 2;
      } else {
         this.headerHelper.headerCount = 1;
      }

      // MediaDataSource2 items are cleared unless it is active; onLoadFinished later reads that
      // data to preselect items.
      if (!MediaDataSource2.getInstance().active) {
         MediaDataSource2.getInstance().clearItems();
      }

      return listPair;
   }

   @Override
   public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
      // Registers this fragment as PlaylistController's delegate; onDestroyView clears it again.
      PlaylistController.getInstance().delegate = this;
      Bundle arguments = this.getArguments();
      MediaSet mediaSet1 = null;
      if (arguments != null) {
         mediaSet1 = (MediaSet)arguments.getParcelable("set");
      }

      // When arguments carry no set, a substitute is fetched here.
      if (mediaSet1 == null) {
         mediaSet1 = com.bumptech.glide.c_2.x(-1, this.activity);
      }

      this.mediaSet = mediaSet1;
      // headerHelper must exist before the adapter and updateLayoutManager use it.
      this.headerHelper = new NativeAdPager(this.activity);
      BActivity host = this.activity;
      boolean enabled;
      // True only when AppHelper.autoRetry is set and the host is MainActivity, or a
      // FolderVideoActivity listing set id -1.
      if ((host instanceof MainActivity || host instanceof FolderVideoActivity && this.mediaSet.mediaSetId == -1L) && AppHelper.autoRetry) {
         enabled = true;
      } else {
         enabled = false;
      }

      this.reorderable = enabled;
      CustomSwipeRefreshLayout swipeRefreshLayout = (CustomSwipeRefreshLayout)view.findViewById(R.id.refresh_layout);
      this.refreshLayout = swipeRefreshLayout;
      // In selector mode refresh is disabled and no refresh listener is registered.
      if (this.isSelectorState()) {
         swipeRefreshLayout.setEnabled(false);
      } else {
         this.refreshLayout.setEnabled(true);
         this.refreshLayout.setOnRefreshListener(this);
      }

      MusicRecyclerView recyclerView = (MusicRecyclerView)view.findViewById(R.id.recyclerview);
      this.recyclerView = recyclerView;
      BActivity activity = this.activity;
      boolean fastScroll;
      // Fast scroll is on only in the five host activities listed.
      if (!(activity instanceof MainActivity) && !(activity instanceof FolderVideoActivity) && !(activity instanceof VideoEditActivity) && !(activity instanceof PrivacyFileActivity) && !(activity instanceof VideoPlayListSeconderyActivity)) {
         fastScroll = false;
      } else {
         fastScroll = true;
      }

      recyclerView.setFastScrollEnabled(fastScroll);
      this.refreshLayout.recyclerView = this.recyclerView;
      this.refreshLayout.recyclerView.setOnFastTouchListener(this);
      this.adapter = new VideoListAdapter(this, inflater);
      // Applies the saved display style; recyclerView, adapter and headerHelper must already be
      // set, since updateLayoutManager returns early without recyclerView and writes to the other
      // two.
      this.updateLayoutManager(PlayerPrefs.getInstance().getVideoListDisplayStyle(), this.getResources().getConfiguration());
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.addOnScrollListener(new androidx.recyclerview.widget.ListScrollListener(this, 2));
      PlaceholderStateView emptyView = new PlaceholderStateView(this.recyclerView, (ViewStub)view.findViewById(R.id.layout_list_empty));
      this.emptyView = emptyView;
      emptyView.emptyImageRes = R.drawable.vector_no_video;
      // Positive set ids get a button titled add_videos on the empty view.
      if (this.mediaSet.mediaSetId > 0L) {
         this.emptyView.emptyMessage = ((BaseActivity)this.activity).getString(R.string.no_video_in_play_list);
         this.emptyView.hasEmptyButton = true;
         this.emptyView.emptyTitle = ((BaseActivity)this.activity).getString(R.string.add_videos);
         this.emptyView.emptyButtonListener = new ToolbarNavClickListener(this, 3);
      }

      // The empty message depends only on the set id: -14 and -2 have their own texts, and every
      // other id, positive ones included, gets the main text.
      if (this.mediaSet.mediaSetId == -14L) {
         this.emptyView.emptyMessage = ((BaseActivity)this.activity).getString(R.string.no_video_file_tips_private);
      } else if (this.mediaSet.mediaSetId == -2L) {
         this.emptyView.emptyMessage = ((BaseActivity)this.activity).getString(R.string.no_recent_history_tips);
      } else {
         this.emptyView.emptyMessage = ((BaseActivity)this.activity).getString(R.string.no_video_file_tips_main);
      }

      // On the very first start a full refresh runs and the flag is cleared; otherwise a load
      // starts unless one is already running.
      if (PreferenceHelper.getInstance().getBoolean("preference_first_start", true)) {
         this.clickToRefresh(new OptionFlag(true));
         PreferenceHelper.getInstance().putBoolean("preference_first_start", false);
         MediaScanManager.getInstance().refreshState();
      } else if (!this.loading.getAndSet(true)) {
         this.startLoad(null);
      }

   }

   /**
    * Applies a MediaListPair from loadInBackground. It clears the loading flag so the next event
    * may load, stops a pending swipe refresh, swaps the adapter's items and resets selection, then
    * picks a scroll position by host activity.
    */
   @Override
   public final void onLoadFinished(Object key, Object data) {
      this.loading.set(false);
      if (this.pendingRefresh) {
         this.refreshLayout.setRefreshing(false);
         this.pendingRefresh = false;
      }

      if (this.adapter != null) {
         MediaListPair listPair = (MediaListPair)data;
         List items = listPair.primary;
         VideoListAdapter adapter = this.adapter;
         adapter.selectMode = this.isSelectorState();
         // Each load gets a fresh selection list, which is then preset from MediaDataSource2 data
         // in selector mode.
         if (adapter.selectMode) {
            adapter.selectedItems = new ArrayList();
         }

         adapter = this.adapter;
         adapter.items = items;
         adapter.notifyDataSetChanged();
         if (this.isSelectorState() && ((List)MediaDataSource2.getInstance().data).size() != 0) {
            VideoListAdapter adpter1 = this.adapter;
            adpter1.selectedItems.addAll((List)MediaDataSource2.getInstance().data);
         }

         // The count comes from headerHelper's adjusted total, which includes header and ad slots.
         if (this.adapter.getItemCount() > 0) {
            this.emptyView.hideEmpty();
         } else {
            this.emptyView.showEmpty();
         }

         BActivity activity = this.activity;
         if (activity instanceof VideoEditActivity) {
            VideoListAdapter.refreshTitle(this.adapter);
            // An edit screen left with nothing to edit closes itself.
            if (((ArrayList)this.adapter.copyItems()).size() == 0) {
               ((VideoEditActivity)this.activity).finish();
            } else if (this.isSelectorState() && ((List)MediaDataSource2.getInstance().data).size() != 0) {
               // The target is the controller's current position, floored at 0, when it has a
               // current item; otherwise it is the index of the first preselected item, or -1 if
               // that is absent.
               if (PlaylistController.getInstance().hasCurrent()) {
                  this.scrollTarget = Math.max(DEFAULT_INDEX, PlaylistController.getInstance().position);
               } else {
                  List items1 = this.adapter.copyItems();
                  Object first = ((List)MediaDataSource2.getInstance().data).get(DEFAULT_INDEX);
                  this.scrollTarget = ((ArrayList)items1).indexOf(first);
               }

               this.gridLayoutManager.scrollToPosition(this.scrollTarget);
            }
         } else if (activity instanceof VideoPlayListSeconderyEditActivity) {
            VideoListAdapter.refreshTitle(this.adapter);
            if (((ArrayList)this.adapter.copyItems()).size() == 0) {
               ((VideoPlayListSeconderyEditActivity)this.activity).finish();
            } else if (this.isSelectorState() && ((List)MediaDataSource2.getInstance().data).size() != 0) {
               List copied = this.adapter.copyItems();
               Object first = ((List)MediaDataSource2.getInstance().data).get(DEFAULT_INDEX);
               this.scrollTarget = ((ArrayList)copied).indexOf(first);
               this.gridLayoutManager.scrollToPosition(this.scrollTarget);
            }
         } else if (activity instanceof FolderVideoActivity && PlaylistController.getInstance().hasCurrent()) {
            // Position -1 is skipped; any other controller position is scrolled to.
            int position = PlaylistController.getInstance().position;
            if (position != -1) {
               this.gridLayoutManager.scrollToPosition(position);
            }
         } else if (PlayerPrefs.getInstance().prefs.getBoolean("video_setting_scroll_last_media", false)) {
            MediaItem current = PlaybackController.getInstance().getCurrentItem();
            // Online items are not scrolled to.
            if (!current.online) {
               int index;
               if (!listPair.secondary.isEmpty()) {
                  index = listPair.primary.indexOf(listPair.secondary.get(0));
               } else {
                  index = listPair.primary.indexOf(current);
               }

               this.gridLayoutManager.scrollToPositionWithOffset(index + this.headerHelper.headerCount, this.gridLayoutManager.getPaddingTop());
            }
         }

      }
   }

   @Override
   public final void bindFloatingButton(CustomFloatingActionButton floatingActionButton, RecyclerLocationView locationView) {
      super.bindFloatingButton(floatingActionButton, locationView);
      if (floatingActionButton != null) {
         floatingActionButton.bindRecyclerView(this.recyclerView, null);
         floatingActionButton.setOnClickListener(this);
         floatingActionButton.setImageResource(R.drawable.ic_add);
      }

   }

   /**
    * Reads selector_state on each call; instances from newInstance always carry it.
    */
   public final boolean isSelectorState() {
      return this.getArguments().getBoolean("selector_state");
   }

   /**
    * Swaps in a new GridLayoutManager for a display style while keeping the first visible row.
    * Style 0 uses 5 spans on large screens or in landscape and 2 otherwise, with
    * VideoSpanSizeLookup sizing rows; other styles use one span. It also turns headerHelper on
    * only for non-grid styles on reorderable screens and stores the style in the adapter, which
    * changes the view types.
    */
   public final void updateLayoutManager(int newStyle, Configuration config) {
      if (this.recyclerView == null) {
         return;
      }
      // Captured from the old manager before it is replaced; -1 means there was no previous
      // manager or nothing was visible.
      int restorePosition = -1;
      if (this.gridLayoutManager != null) {
         restorePosition = this.gridLayoutManager.findFirstVisibleItemPosition();
      }

      if (newStyle == 0) {
         int gridCount;
         if (CommonUtils.isLargeScreen(this.activity)) {
            gridCount = 5;
         } else {
            int orientation = config.orientation;
            // orientation 2 is Configuration.ORIENTATION_LANDSCAPE.
            if (orientation == 2) {
               gridCount = 5;
            } else {
               gridCount = 2;
            }
         }

         this.gridLayoutManager = new GridLayoutManager(this.activity, gridCount);
         this.gridLayoutManager.setSpanSizeLookup(new VideoSpanSizeLookup(this));
      } else {
         this.gridLayoutManager = new GridLayoutManager(this.activity, 1);
      }

      this.headerHelper.enabled = this.reorderable && newStyle != 0;
      this.adapter.displayStyle = newStyle;
      this.recyclerView.setLayoutManager(this.gridLayoutManager);
      if (restorePosition != -1) {
         // Restores the old first visible position at the top, with no offset.
         this.gridLayoutManager.scrollToPositionWithOffset(restorePosition, DEFAULT_INDEX);
      }

   }

   @EventHandler
   public void clickToRefresh(OptionFlag event) {
      refreshLayout.measure(0, 0);
      refreshLayout.setRefreshing(true);
      onRefresh();
   }

   @Override
   public final void disableSwipeRefresh() {
      if (this.refreshLayout != null) {
         this.refreshLayout.setEnabled(false);
      }

   }

   @Override
   public final void onClick(View v) {
      // Only the main floating button is handled; it opens the add screen for this set.
      if (v.getId() == R.id.main_float_button) {
         ActivityAddVideoToPlayList.start2(this.activity, this.mediaSet);
      }
   }

   @Override
   public final void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // For portrait or landscape (1 or 2) the layout is first rebuilt from the
      // key_video_display_style preference with default 1. The call below then always rebuilds it
      // with getVideoListDisplayStyle, so that is the style left in place.
      if (newConfig.orientation == 2 || newConfig.orientation == 1) {
         updateLayoutManager(PlayerPrefs.getInstance().prefs.getInt("key_video_display_style", 1), newConfig);
      }

      this.updateLayoutManager(PlayerPrefs.getInstance().getVideoListDisplayStyle(), newConfig);
   }

   @Override
   public final void onDestroyView() {
      // Releases ad resources and drops the controller's reference to this fragment before the
      // view is destroyed.
      this.headerHelper.releaseAds();
      PlaylistController.getInstance().delegate = null;
      super.onDestroyView();
   }

   @EventHandler
   public void onMediaQueueChanged(PlaybackFilter event) {
      // Reloads only for filters other than none, and only when no load is running.
      if (event.isNotNone() && !this.loading.getAndSet(true)) {
         this.startLoad(null);
      }

   }

   @EventHandler
   public void onResumeStatusChange(ResumeEvent event) {
      // Any resume status change reloads, unless a load is already running.
      if (!this.loading.getAndSet(true)) {
         this.startLoad(null);
      }

   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
   }

   @EventHandler
   public void onSubtitlePositionChanged(MediaItemHolder event) {
      MediaItem item = event.item;
      List items = this.adapter.items;
      if (item != null && items != null) {
         for (MediaItem entry : (List<MediaItem>)items) {
            if (item.equals(entry)) {
               entry.copyFrom(item);
            }
         }

      }
   }

   @Override
   public final void onThemeChanged(Theme skinItem) {
      super.onThemeChanged(skinItem);
      RecyclerView.Adapter adapter = this.adapter;
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }
   }

   @EventHandler
   public void onVideoSubtitleChange(MediaItemRef event) {
      // A subtitle change on any item triggers a full refresh and media scan.
      this.onRefresh();
   }

   @EventHandler
   public void onVipChanged(VipChangedEvent vipChangedEvent) {
      int currentStyle = PlayerPrefs.getInstance().getVideoListDisplayStyle();
      this.headerHelper.enabled = this.reorderable && currentStyle != 0;
      this.adapter.notifyDataSetChanged();
   }

   @EventHandler
   public void setupLayoutManager(IntHolder event) {
      int newStyle = event.value;
      Configuration config = ((BaseActivity)this.activity).getResources().getConfiguration();
      updateLayoutManager(newStyle, config);
   }

   @Override
   public final void onRefresh() {
      this.refreshLayout.measure(0, 0);
      this.pendingRefresh = true;
      MediaScanManager manager = MediaScanManager.getInstance();
      manager.refreshState();
   }
}
