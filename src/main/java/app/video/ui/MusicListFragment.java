/*
 * Shows the tracks of one media set in a RecyclerView. The tracks are loaded through
 * loadInBackground and handed to the adapter in onLoadFinished. The set comes from the fragment
 * arguments, and its id decides the loader, the empty-view text, whether an ItemTouchHelper or an
 * album header section is installed, and which floating-button preference applies. The adapter,
 * adController, indexHelper and location view all read this fragment's fields, so onViewCreated
 * builds every one of them before it calls startLoad. Playback events refresh the playing
 * highlight, list events trigger a reload, and for set id -1 a gift entry can be inserted into the
 * list on start and when gift data changes.
 */
package app.video.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.ActivitySelectMedia;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.media4.NativeAdPager;
import app.event.EventHandler;
import callback.DelegateRegistry;
import app.util4.CommonUtils;
import app.schedule.AppHelper;
import core.ValuePair;
import app.media.db.MediaDbManager;
import ui.recycle.SwipeTouchCallback;
import app.ui.placeholder.PlaceholderStateView;
import app.model2.MediaItemHolder;
import app.model2.PlaybackFilter;
import app.picker.SlotPicker;
import app.gift.GiftManager;
import app.gift.GiftOpenTask;
import app.gift.ShortcutFlags;
import app.views.MediaSetGridAdapter;
import download.MediaListManager;
import app.hidemedia.HideMediaUtils;
import app.index.IndexBarController;
import app.gift3.DataChangeListener;
import app.video.overlay.ActivityClickListener;
import app.video.overlay.MediaDataSource2;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.ui.misc.PreferenceHelper;
import app.media.query.AlbumByArtistQuery;
import app.gift2.GiftDbManager;
import app.ui4.DispatchRunnable;
import app.library.MediaScanManager;
import app.skin.Theme;
import app.sort.MediaSorter;
import app.util2.MultiTargetHandler;
import app.util2.ObjectStore;
import vip.VipChangedEvent;

public class MusicListFragment extends BaseFragment implements DataChangeListener, View.OnClickListener {
  public static final int FLAG_NONE;
  public MusicRecyclerView recyclerView;
  public PlaceholderStateView emptyView;
  public IndexBarController indexHelper;
  public RecyclerLocationView locationView;
  public MediaListManager artistSection;
  public MusicListAdapter adapter;
  public MediaSet mediaSet;
  public GiftEntity giftEntity;
  /**
   * Set when a track change arrives while the fragment is not resumed; onResume then refreshes the
   * highlight.
   */
  public boolean pendingReload;
  /**
   * The adapter calls this on every count, view type and bind to convert between adapter positions
   * and data indexes.
   */
  public NativeAdPager adController;

  static {
    FLAG_NONE = 0;
  }

  /**
   * The set travels in the arguments under "set", and onViewCreated reads it back from there.
   */
  public static MusicListFragment newInstance(MediaSet set) {
    MusicListFragment fragment = new MusicListFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("set", set);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.layout_recyclerview;
  }

  @Override
  public final void startLoad(Object param) {
    // hideProgress(true) is called only while key_show_audio_loading is true, which is its
    // default. onLoadFinished later calls hideProgress(false) and stores false.
    if (PreferenceHelper.getInstance().getBoolean("key_show_audio_loading", true)) {
      this.emptyView.hideProgress(true);
    }

    // The incoming param is dropped, so loading always starts with null.
    super.startLoad(null);
  }

  /**
   * Builds the DataStoreEvent that onLoadFinished consumes. It holds the track list and its size,
   * and for set id -4 it also holds the albums found by AlbumByArtistQuery for the set's name.
   */
  @Override
  public final Object loadInBackground(Object param) {
    DataStoreEvent result = new DataStoreEvent();
    MediaSet set = this.mediaSet;
    int setId = set.mediaSetId;
    List list;
    if (setId == -14) {
      list = HideMediaUtils.getHiddenMusic(true);
      MediaSorter.createSorter(0, -14).sort(list);
    } else {
      // The flag is true only for negative ids other than -11 and -2. For example, -1 gives true,
      // while -11 and 5 give false.
      list = com.bumptech.glide.e_2.d0(0, set, setId != -11 && setId != -2 && setId < 0);
    }

    // The count is taken before any gift item is inserted, so musicCount reflects only the loaded
    // tracks.
    result.count = list.size();
    result.items = list;
    MediaSet current = this.mediaSet;
    int currentId = current.mediaSetId;
    if (currentId == -4) {
      String artistName = current.name;
      GiftDbManager albums = MediaDbManager.getInstance().runInTransaction(new AlbumByArtistQuery(artistName));
      MediaSorter sorter = MediaSorter.createLibrarySorter(0, -5);
      // Sorting is skipped when no sorter comes back or the query produced no list. A null list is
      // then replaced by an empty ArrayList.
      if (sorter != null) {
        Object albumList = albums.target;
        if (albumList != null) {
          sorter.sort((List) albumList);
        }
      }

      Object albumList = albums.target;
      result.secondaryList = albumList == null ? new ArrayList<>() : (List) albumList;
    } else if (currentId > 1) {
      com.bumptech.glide.e_2.f0(current);
    }

    return result;
  }

  @Override
  public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    Bundle arguments = this.getArguments();
    MediaSet set;
    if (arguments != null) {
      set = (MediaSet) arguments.getParcelable("set");
    } else {
      set = null;
    }

    this.mediaSet = set == null ? com.bumptech.glide.c_2.x(0, this.activity) : set;
    this.recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
    this.recyclerView.setFastScrollEnabled(this.mediaSet.mediaSetId == -14);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 1, false));
    this.recyclerView.setHasFixedSize(true);
    this.adapter = new MusicListAdapter(this, inflater);
    // Stable ids are enabled for exactly the sets whose getItemId returns the position.
    this.adapter.setHasStableIds(this.mediaSet.mediaSetId < 0);
    this.recyclerView.setAdapter(this.adapter);
    this.adController = new NativeAdPager(this.activity);
    // Ads are enabled only for set id -1, and only while AppHelper.autoRetry is true.
    this.adController.enabled = this.mediaSet.mediaSetId == -1 && AppHelper.autoRetry;
    PlaceholderStateView emptyView = new PlaceholderStateView(this.recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
    this.emptyView = emptyView;
    emptyView.emptyImageRes = R.drawable.vector_no_music;
    if (this.mediaSet.mediaSetId == -14) {
      emptyView.emptyMessage = ((BaseActivity) this.activity).getString(R.string.no_audio_file_tips_private);
    }

    int setId = this.mediaSet.mediaSetId;
    // Positive ids, -1 and -3 get an empty-state button wired to ActivityClickListener. Sets -1
    // and -3 also get the extra line and the rescan title.
    if (setId > 0 || setId == -1 || setId == -3) {
      if (setId == -1 || setId == -3) {
        this.emptyView.showEmptyExtra = true;
        this.emptyView.emptyTitle = ((BaseActivity) this.activity).getString(R.string.rescan_library);
      }

      this.emptyView.hasEmptyButton = true;
      this.emptyView.emptyButtonListener = new ActivityClickListener(this, 28);
    }

    this.indexHelper = new IndexBarController(this.recyclerView, (RecyclerIndexBar) view.findViewById(R.id.recyclerview_index));
    this.locationView = (RecyclerLocationView) ((BaseActivity) this.activity).findViewById(R.id.recyclerview_location);
    // bindLocationView reads adapter.playingIndex, so it must run after the adapter is created.
    this.bindLocationView();
    int type = this.mediaSet.mediaSetId;
    if (type > 0) {
      // Positive-id sets get an ItemTouchHelper. Set -4 instead gets the album header section, and
      // the index bar is told about that one header row.
      new ItemTouchHelper(new SwipeTouchCallback(new DelegateRegistry(this, 16))).attachToRecyclerView(this.recyclerView);
    } else if (type == -4) {
      this.artistSection = new MediaListManager((BaseActivity) this.activity);
      this.indexHelper.headerCount = 1;
    }

    // Loading starts last because onLoadFinished uses the adapter, indexHelper, emptyView,
    // adController and artistSection.
    this.startLoad(null);
    // This listener is removed again in onDestroyView.
    GiftManager.getInstance().addListener(this);
  }

  @Override
  public final void onLoadFinished(Object param, Object data) {
    DataStoreEvent result = (DataStoreEvent) data;
    // The starting index -1 means no special row. Only set -1 can replace this pair, with the list
    // and index returned by insertGiftItem.
    ValuePair items = new ValuePair(-1, result.items);
    ValuePair withGift;
    if (this.mediaSet.mediaSetId == -1) {
      withGift = PlaylistUtils.insertGiftItem(items, this.giftEntity);
    } else {
      withGift = null;
    }

    if (withGift != null) {
      items = withGift;
    }

    MusicListAdapter adapter = this.adapter;
    List list = (List) items.second;
    int index = (Integer) items.first;
    adapter.items = list;
    adapter.currentIndex = index;
    // playingIndex is cleared before the full refresh and then recomputed against the new list by
    // setPlayingItem.
    adapter.playingIndex = -1;
    adapter.notifyDataSetChanged();
    this.mediaSet.musicCount = result.count;
    this.adapter.setPlayingItem(PlayerManager.getInstance().getCurrentItem());
    this.indexHelper.refreshLetters(this.mediaSet, this.adapter.items);
    MediaListManager artistSection = this.artistSection;
    if (artistSection != null) {
      List albums = result.secondaryList;
      MediaSetGridAdapter gridAdapter = (MediaSetGridAdapter) artistSection.listeners;
      gridAdapter.items = albums;
      gridAdapter.notifyDataSetChanged();
      // The album header's scroll is restored only when both a saved position and a saved offset
      // are present.
      Object lastPosition = ObjectStore.get("FragmentArtistMusic_lastPosition", true);
      Object lastOffset = ObjectStore.get("FragmentArtistMusic_lastOffset", true);
      if (lastPosition != null && lastOffset != null) {
        int position = (Integer) lastPosition;
        int offset = (Integer) lastOffset;
        ((LinearLayoutManager) artistSection.watchItems).scrollToPositionWithOffset(position, offset);
      }

      // With an artist section present, adController is given a header count of 1.
      this.adController.headerCount = 1;
    }

    // Results are shown unless a media scan is running and the list is still empty. In that case
    // the progress state is left untouched for a later load.
    if (!MediaScanManager.getInstance().scanning.get() || !CommonUtils.isEmptyCollection(this.adapter.items)) {
      this.emptyView.hideProgress(false);
      PreferenceHelper.getInstance().putBoolean("key_show_audio_loading", false);
      // getItemCount goes through adController, so the empty check uses the adjusted row count
      // rather than the raw list size.
      if (this.adapter.getItemCount() == 0) {
        this.emptyView.showEmpty();
      } else {
        this.emptyView.hideEmpty();
      }
    }
  }

  @Override
  public final void bindFloatingButton(CustomFloatingActionButton button, RecyclerLocationView view) {
    super.bindFloatingButton(button, view);
    RecyclerLocationView locationView = this.locationView;
    int buttonType = 1;
    if (locationView != null) {
      locationView.setAllowShown(true);
    }

    if (button != null) {
      MediaSet set = this.mediaSet;
      int setId = set.mediaSetId;
      if (setId == -5) {
        if (TextUtils.isEmpty(set.description)) {
          buttonType = -5;
        } else {
          buttonType = -4;
        }
      } else if (setId != -4) {
        if (setId != -8) {
          if (setId != -6) {
            if (setId != -3 && setId != -2 && setId != -11 && setId < 1) {
              buttonType = -1;
            }
          } else {
            buttonType = -6;
          }
        } else {
          buttonType = -8;
        }
      } else {
        buttonType = -4;
      }

      // Set -14 always binds the button with no set, turns it into an add button handled by
      // onClick, and never consults the preference.
      if (this.mediaSet.mediaSetId == -14) {
        button.bindRecyclerView(this.recyclerView, null);
        button.setOnClickListener(this);
        button.setImageResource(R.drawable.ic_add);
        return;
      }

      if (PreferenceHelper.getInstance().isFloatingButtonShown(buttonType)) {
        button.bindRecyclerView(this.recyclerView, this.mediaSet);
      } else {
        button.bindRecyclerView(null, null);
      }
    }
  }

  /**
   * Moves the activity's shared location view onto this fragment's list. It detaches the view from
   * any list it was attached to, installs its touch and scroll listeners, or hides it when there
   * is no list, and finally sets it to the playing position.
   */
  public final void bindLocationView() {
    RecyclerLocationView locationView = this.locationView;
    if (locationView != null) {
      MusicRecyclerView recyclerView = this.recyclerView;
      RecyclerView attached = locationView.recyclerView;
      if (attached != null) {
        locationView.detach(attached);
      }

      locationView.recyclerView = recyclerView;
      if (recyclerView != null) {
        recyclerView.setOnTouchListener(locationView.touchListener);
        locationView.recyclerView.addOnScrollListener(locationView.scrollListener);
      } else {
        locationView.hide();
      }

      this.locationView.setPosition(this.adapter.playingIndex);
    }
  }

  @Override
  public final void onClick(View view) {
    if (view.getId() == R.id.main_float_button) {
      ActivitySelectMedia.start3(this.activity, this.mediaSet);
    }
  }

  /**
   * Only set -1 takes part in gift updates. When the picked entity differs from the current one,
   * its displayCount is incremented, a GiftOpenTask is queued, and the adapter is refilled with
   * the new entry inserted.
   */
  @Override
  public final void onDataChanged() {
    if (this.mediaSet.mediaSetId != -1) {
      return;
    }

    GiftManager manager = GiftManager.getInstance();
    GiftEntity entity;
    if (((ShortcutFlags) manager.handler).enabled) {
      entity = (GiftEntity) ((MediaDataSource2) manager.shortcutInfo).query(new SlotPicker(false, 1));
    } else {
      entity = null;
    }

    if (CommonUtils.equalsSafe(entity, this.giftEntity)) {
      return;
    }

    if (entity != null) {
      entity.displayCount++;
      AppHelper.getExecutor().execute(new GiftOpenTask(entity, 1));
    }

    this.giftEntity = entity;
    // insertGiftItem receives the adapter's current list and special index. A null result leaves
    // the adapter as it is.
    ValuePair items = PlaylistUtils.insertGiftItem(new ValuePair(this.adapter.currentIndex, this.adapter.items), entity);
    if (items != null) {
      MusicListAdapter adapter = this.adapter;
      List list = (List) items.second;
      int index = (Integer) items.first;
      adapter.items = list;
      adapter.currentIndex = index;
      adapter.playingIndex = -1;
      adapter.notifyDataSetChanged();
      this.adapter.setPlayingItem(PlayerManager.getInstance().getCurrentItem());
    }
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    this.adController.releaseAds();
    GiftManager.getInstance().removeListener(this);
    RecyclerLocationView locationView = this.locationView;
    if (locationView != null) {
      locationView.detach(this.recyclerView);
    }

    MediaDataSource2 letterOverlay = this.indexHelper.letterOverlay;
    // Any pending run of the letter overlay's handler runnable is cancelled and then posted again
    // one second later.
    MultiTargetHandler.getInstance().removeCallbacks2((Runnable) letterOverlay.handler);
    MultiTargetHandler.getInstance().postDelayed2((Runnable) letterOverlay.handler, 1000L);
    RecyclerLocationView currentLocationView = this.locationView;
    if (currentLocationView != null) {
      currentLocationView.detach(this.recyclerView);
    }
  }

  @EventHandler
  public void onMusicChanged(MediaItemHolder event) {
    int setId = this.mediaSet.mediaSetId;
    if (setId == -2 || setId == -11) {
      View view = this.recyclerView;
      if (view != null) {
        view.postDelayed(new DispatchRunnable(this, 27), 500L);
      }
    }

    if (this.isResumed()) {
      this.adapter.setPlayingItem(event.mediaItem);
    } else {
      this.pendingReload = true;
    }
  }

  @EventHandler
  public void onMusicListChanged(PlaybackFilter event) {
    // Reloads only when the event is not single and matches this set's id.
    if (event.isNotSingle() && event.matches(this.mediaSet.mediaSetId)) {
      this.startLoad(null);
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (this.pendingReload) {
      this.adapter.setPlayingItem(PlayerManager.getInstance().getCurrentItem());
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    if (this.mediaSet.mediaSetId != -1) {
      return;
    }

    GiftManager manager = GiftManager.getInstance();
    GiftEntity entity;
    if (((ShortcutFlags) manager.handler).enabled) {
      entity = (GiftEntity) ((MediaDataSource2) manager.shortcutInfo).query(new SlotPicker(false, 1));
    } else {
      entity = null;
    }

    // Unlike onDataChanged, this increments displayCount and queues the task before comparing, so
    // each start of set -1 counts a display even when the entity is unchanged.
    if (entity != null) {
      entity.displayCount++;
      AppHelper.getExecutor().execute(new GiftOpenTask(entity, 1));
    }

    if (CommonUtils.equalsSafe(entity, this.giftEntity)) {
      return;
    }

    this.giftEntity = entity;
    ValuePair items = PlaylistUtils.insertGiftItem(new ValuePair(this.adapter.currentIndex, this.adapter.items), entity);
    if (items != null) {
      MusicListAdapter adapter = this.adapter;
      List list = (List) items.second;
      int index = (Integer) items.first;
      adapter.items = list;
      adapter.currentIndex = index;
      adapter.playingIndex = -1;
      adapter.notifyDataSetChanged();
      this.adapter.setPlayingItem(PlayerManager.getInstance().getCurrentItem());
    }
  }

  @Override
  public final void onThemeChanged(Theme theme) {
    super.onThemeChanged(theme);
    MusicListAdapter adapter = this.adapter;
    if (adapter != null) {
      // The adapter's colors are read by every track-row bind, so the full refresh recolors every
      // visible row. The subtitle color comes from getFocusOverlay.
      theme.getAccentColor();
      this.adapter.titleColor = theme.getTextColorPrimary();
      this.adapter.subtitleColor = theme.getFocusOverlay();
      this.adapter.notifyDataSetChanged();
    }
  }

  @EventHandler
  public void onVipChanged(VipChangedEvent event) {
    // Ad visibility is recomputed from whether the activity is MainActivity rather than from the
    // set id, and then all rows are rebound.
    this.adController.enabled = this.activity instanceof MainActivity && AppHelper.autoRetry;
    this.adapter.notifyDataSetChanged();
  }
}
