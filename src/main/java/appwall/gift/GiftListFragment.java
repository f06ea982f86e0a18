/*
 * Second pager page, with two grids of APP-mode adapters and three visual states: content, loading
 * spinner and empty view. It never fills the adapters itself; setupViews, onDataChanged and
 * onLoadEnd only post DispatchRunnable code 21 to the IO executor. It registers with
 * GiftDataStore's state listeners and GiftManager's listeners in setupViews and removes both in
 * onDestroyView, and the load callbacks skip all view work once viewDetached is set.
 */
package appwall.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import app.gift3.DataChangeListener;
import app.gift3.StateListener;
import app.gift4.GiftLoadHelper;
import app.gift.GiftManager;
import app.schedule.AppHelper;
import app.gift.GiftDataStore;
import app.util4.CommonUtils;
import app.video.overlay.MediaDataSource2;

import com.elift.hdplayer.R;

import java.util.List;

public class GiftListFragment extends BaseGiftFragment implements StateListener, DataChangeListener {

  public View gridContainer;
  public View firstContentView;
  public View secondContentView;
  public View loadingView;
  public View emptyView;

  public GridView firstGrid;
  public GridView secondGrid;

  public GiftAdapter firstAdapter;
  public GiftAdapter secondAdapter;

  public boolean initialLoad = true;

  @Override
  public final int getLayoutId() {
    return R.layout.fragment_gift_app;
  }

  @Override
  public final void setupViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    gridContainer = view.findViewById(R.id.gift_grid_content);
    firstContentView = view.findViewById(R.id.gift_grid_content_first);
    secondContentView = view.findViewById(R.id.gift_grid_content_second);
    loadingView = view.findViewById(R.id.gift_loading);
    emptyView = view.findViewById(R.id.gift_empty_view);

    // Column count is fixed when the view is built: 4 in landscape, 3 in portrait.
    int columns = CommonUtils.isLandscape(activity) ? 4 : 3;

    firstGrid = gridContainer.findViewById(R.id.gift_grid_view_first);
    firstGrid.setNumColumns(columns);
    firstAdapter = new GiftAdapter(activity, GiftAdapter.APP);
    firstGrid.setAdapter(firstAdapter);

    secondGrid = gridContainer.findViewById(R.id.gift_grid_view_second);
    secondGrid.setNumColumns(columns);
    secondAdapter = new GiftAdapter(activity, GiftAdapter.APP);
    secondGrid.setAdapter(secondAdapter);

    MediaDataSource2 dataSource = (MediaDataSource2) GiftManager.getInstance().shortcutInfo;
    // While a network load is running the spinner shows, and onLoadEnd later posts the refresh.
    if (((GiftLoadHelper) dataSource.handler).isLoadingNet) {
      updateState(2);
    } else {
      AppHelper.getIoExecutor().execute(new androidx.activity.DispatchRunnable(this, 21));
    }

    GiftDataStore themeManager = (GiftDataStore) GiftManager.getInstance().giftStore;
    // The contains check keeps a recreated view from registering twice.
    if (!((List) themeManager.stateListeners).contains(this)) {
      ((List) themeManager.stateListeners).add(this);
    }
    GiftManager.getInstance().addListener(this);
  }

  // 1 = content, 2 = loading, 3 = empty
  public final void updateState(int state) {
    gridContainer.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    loadingView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    // A section shows only in the content state and when its adapter has items; state 1 with an
    // empty second adapter hides the second grid's section.
    firstContentView.setVisibility(state == 1 && !firstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    secondContentView.setVisibility(state == 1 && !secondAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    // Clearing before the restart stops the spinner when hidden and restarts it from the beginning
    // when shown.
    loadingView.clearAnimation();
    if (loadingView.getVisibility() == View.VISIBLE) {
      loadingView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading));
    }
  }

  @Override
  public final void onDataChanged() {
    AppHelper.getIoExecutor().execute(new androidx.activity.DispatchRunnable(this, 21));
  }

  @Override
  public final void onDestroyView() {
    // Removed before super.onDestroyView so no further callbacks arrive for a view that is gone.
    GiftDataStore themeManager = (GiftDataStore) GiftManager.getInstance().giftStore;
    ((List) themeManager.stateListeners).remove(this);
    GiftManager.getInstance().removeListener(this);
    super.onDestroyView();
  }

  @Override
  public final void onLoadStart() {
    if (!viewDetached) {
      // The spinner replaces the grids only when both are empty, so items already shown stay
      // visible during a reload.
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
      AppHelper.getIoExecutor().execute(new androidx.activity.DispatchRunnable(this, 21));
    }
  }
}
