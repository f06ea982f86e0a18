/*
 * First pager page: it takes the gift list from GiftManager's data source, keeps gifts with index
 * at least wallStart and P false, and showGifts splits them by index across two WALL-mode grids.
 * The same filter runs in setupViews, onDataChanged and onLoadEnd, each reading wallStart again
 * from d_2.A("wall"). Listener registration and the content, loading and empty states work as in
 * the list page, with view work in the load callbacks skipped once viewDetached is set.
 */
package appwall.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import app.gift.GiftManager;
import app.gift3.DataChangeListener;
import app.gift3.StateListener;
import app.gift4.GiftLoadHelper;
import app.gift.model.GiftListData;
import app.gift.GiftDataStore;
import app.util4.CommonUtils;
import app.video.overlay.MediaDataSource2;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Wall page. It shows gifts with index >= wallStart and P false, split across two grids.
 */
public class GiftWallFragment extends BaseGiftFragment implements StateListener, DataChangeListener {

  public View gridContainer;
  public View loadingView;
  public View emptyView;

  public View firstContentView;
  public View secondContentView;

  public GridView firstGrid;
  public GridView secondGrid;

  public GiftAdapter firstAdapter;
  public GiftAdapter secondAdapter;

  @Override
  public final int getLayoutId() {
    return R.layout.fragment_gift_app;
  }

  @Override
  public final void setupViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    gridContainer = view.findViewById(R.id.gift_grid_content);
    loadingView = view.findViewById(R.id.gift_loading);
    emptyView = view.findViewById(R.id.gift_empty_view);

    firstContentView = view.findViewById(R.id.gift_grid_content_first);
    secondContentView = view.findViewById(R.id.gift_grid_content_second);

    int columns = CommonUtils.isLandscape(activity) ? 4 : 3;

    firstGrid = gridContainer.findViewById(R.id.gift_grid_view_first);
    firstGrid.setNumColumns(columns);
    firstAdapter = new GiftAdapter(activity, GiftAdapter.WALL);
    firstGrid.setAdapter(firstAdapter);

    secondGrid = gridContainer.findViewById(R.id.gift_grid_view_second);
    secondGrid.setNumColumns(columns);
    secondAdapter = new GiftAdapter(activity, GiftAdapter.WALL);
    secondGrid.setAdapter(secondAdapter);

    MediaDataSource2 dataSource = (MediaDataSource2) GiftManager.getInstance().shortcutInfo;
    // An inactive data source is treated as an empty list, which leads to the empty state unless a
    // network load is running.
    List<GiftEntity> allGifts = dataSource.active ? ((GiftListData) dataSource.data).gifts : new ArrayList<>(0);

    int wallStart = com.bumptech.glide.d_2.A("wall");
    ArrayList<GiftEntity> wallGifts = new ArrayList<>();
    for (GiftEntity gift : allGifts) {
      if (gift.index >= wallStart && !gift.P) {
        wallGifts.add(gift);
      }
    }

    // The spinner is shown only while loading with nothing to display; any filtered gifts are
    // shown at once.
    if (((GiftLoadHelper) dataSource.handler).isLoadingNet && wallGifts.isEmpty()) {
      updateState(2);
    } else {
      showGifts(wallGifts);
    }

    GiftDataStore themeManager = (GiftDataStore) GiftManager.getInstance().giftStore;
    if (!((List) themeManager.stateListeners).contains(this)) {
      ((List) themeManager.stateListeners).add(this);
    }
    GiftManager.getInstance().addListener(this);
  }

  /**
   * Callers pass the already filtered list; the split then only compares index with wallStart, so
   * the P flag is not checked again here.
   */
  public final void showGifts(List<GiftEntity> wallGifts) {
    ArrayList<GiftEntity> firstGifts = new ArrayList<>();
    ArrayList<GiftEntity> secondGifts = new ArrayList<>();

    int wallStart = com.bumptech.glide.d_2.A("wall");
    for (GiftEntity gift : wallGifts) {
      // With wallStart 10, index 10–15 goes to the first grid, 16 and above to the second, and below
      // 10 is dropped.
      if (gift.index < wallStart + 6) {
        if (gift.index >= wallStart) {
          firstGifts.add(gift);
        }
      } else {
        secondGifts.add(gift);
      }
    }

    // setGifts notifies before updateState reads isEmpty, so the section visibility reflects the
    // new lists.
    firstAdapter.setGifts(firstGifts);
    secondAdapter.setGifts(secondGifts);

    // 1 = content, 2 = loading, 3 = empty
    int state = wallGifts.isEmpty() ? 3 : 1;
    // The state depends on the whole input, so a list whose entries are all below wallStart yields
    // state 1 with both sections hidden.
    updateState(state);
  }

  public final void updateState(int state) {
    gridContainer.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    loadingView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    firstContentView.setVisibility(state == 1 && !firstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    secondContentView.setVisibility(state == 1 && !secondAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    loadingView.clearAnimation();
    if (loadingView.getVisibility() == View.VISIBLE) {
      loadingView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading));
    }
  }

  @Override
  public final void onDataChanged() {
    // Runs when GiftManager reports a change; the list is refiltered and shown with no loading
    // state, so an empty result goes straight to the empty view.
    MediaDataSource2 dataSource = (MediaDataSource2) GiftManager.getInstance().shortcutInfo;
    List<GiftEntity> allGifts = dataSource.active ? ((GiftListData) dataSource.data).gifts : new ArrayList<>(0);

    int wallStart = com.bumptech.glide.d_2.A("wall");
    ArrayList<GiftEntity> wallGifts = new ArrayList<>();
    for (GiftEntity gift : allGifts) {
      if (gift.index >= wallStart && !gift.P) {
        wallGifts.add(gift);
      }
    }

    showGifts(wallGifts);
  }

  @Override
  public final void onDestroyView() {
    // Unregistering before super stops further callbacks for this view.
    GiftDataStore themeManager = (GiftDataStore) GiftManager.getInstance().giftStore;
    ((List) themeManager.stateListeners).remove(this);
    GiftManager.getInstance().removeListener(this);
    super.onDestroyView();
  }

  @Override
  public final void onLoadStart() {
    if (!viewDetached) {
      // The spinner replaces the grids only when both are empty, so current items stay visible
      // while reloading.
      if (firstAdapter.isEmpty() && secondAdapter.isEmpty()) {
        updateState(2);
      } else {
        updateState(1);
      }
    }
  }

  @Override
  public final void onLoadEnd() {
    if (!viewDetached) {
      MediaDataSource2 dataSource = (MediaDataSource2) GiftManager.getInstance().shortcutInfo;
      List<GiftEntity> allGifts = dataSource.active ? ((GiftListData) dataSource.data).gifts : new ArrayList<>(0);

      int wallStart = com.bumptech.glide.d_2.A("wall");
      ArrayList<GiftEntity> wallGifts = new ArrayList<>();
      for (GiftEntity gift : allGifts) {
        if (gift.index >= wallStart && !gift.P) {
          wallGifts.add(gift);
        }
      }

      showGifts(wallGifts);
      // After a finished load with nothing to show, the empty view appears and a gift_load_failed
      // toast is shown as well.
      if (wallGifts.isEmpty()) {
        app.thread.CommonUtils.showToastResId(R.string.gift_load_failed, activity);
      }
    }
  }
}
