/*
 * Shows the playback queue held by PlaybackController as a list with drag and swipe, under a
 * collapsing toolbar with a position counter and a loop-mode button. onViewCreated builds the
 * views and then calls the three subscriber methods directly, so the screen shows the current
 * state before any event arrives. onModeChanged refreshes the mode icon and counter and passes on
 * to onMusicChanged when shuffle turns on or off. onMusicChanged rebinds only the previous and new
 * current rows. onMusicListChanged reloads the items, resizes the toolbar and shows or hides the
 * banner.
 */
package app.video.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.elift.hdplayer.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.view.recycle.WrapContentLinearLayoutManager;

import app.data.ModeChangedEvent;
import app.gift2.GiftDbManager;
import app.model2.MediaItemHolder;
import app.model2.PlaybackFilter;
import app.playback.PlaybackController;
import app.playorder.PlayOrder;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.tasks.ColorMath;
import app.ui2.MultiActionHandler;
import app.ui4.UiRunnable;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import ads.AdClickHandler;
import app.event.Subscribe;
import drawable.DrawableTint;
import ui.recycle.SwipeTouchCallback;

import java.util.List;

public class QueueFragment extends BaseFragment {
    /** Display mode constant the queue rows read; the queue has one mode. */
    public static final int DEFAULT_MODE = 0;
    public GiftDbManager playerHelper;
    public MusicRecyclerView recyclerView;
    public WrapContentLinearLayoutManager layoutManager;
    public QueueAdapter queueAdapter;
    public ItemTouchHelper touchHelper;
    public SwipeTouchCallback swipeCallback;
    /**
     * Holds the last shuffle flag seen, so onModeChanged can tell whether shuffle actually
     * changed.
     */
    public boolean modeCache;
    public CollapsingToolbarLayout collapsingToolbar;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public TextView queueInfo;
    public View bannerLayout;
    public ImageView loopModeButton;
    public boolean hasMusic;


    @Override
    public final int getLayoutId() {
        return R.layout.fragment_queue;
    }

    @Override
    public final void onViewCreated(View contentView, LayoutInflater mInflater, Bundle savedInstanceState) {

        playerHelper = new GiftDbManager(activity);
        AppUtils.setStatusBarPadding(contentView.findViewById(R.id.status_bar_space));
        coordinatorLayout = contentView.findViewById(R.id.coordinator_layout);
        collapsingToolbar = contentView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setCollapsedTitleTextColor(ThemeManager.getInstance().getCurrentTheme().getTextColorSecondary());
        collapsingToolbar.setExpandedTitleColor(ThemeManager.getInstance().getCurrentTheme().getTextColorSecondary());
        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.playing_queue_2);
        toolbar.setNavigationOnClickListener(new QueueNavigationListener(this, 0));
        ColorMath.tintToolbar(toolbar);
        toolbar.inflateMenu(R.menu.menu_fragment_queue);
        toolbar.getMenu().findItem(R.id.menu_clear);
        toolbar.setOnMenuItemClickListener(new MultiActionHandler(this, 8));

        loopModeButton = contentView.findViewById(R.id.menu_loop_mode);
        loopModeButton.setOnClickListener(new LoopModeClickListener(0));

        contentView.findViewById(R.id.menu_add_to_list).setOnClickListener(new AdClickHandler(this, 6));

        queueInfo = contentView.findViewById(R.id.queue_info);
        bannerLayout = contentView.findViewById(R.id.queue_banner_layout);
        recyclerView = contentView.findViewById(R.id.recyclerview);
        // With no item animator, the many payload updates redraw rows in place without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setEmptyView(contentView.findViewById(R.id.layout_list_empty));
        layoutManager = new WrapContentLinearLayoutManager();
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        queueAdapter = new QueueAdapter(this, mInflater);
        recyclerView.setAdapter(queueAdapter);
        // Rows can be dragged, and swipes are allowed only towards the start edge.
        swipeCallback = new SwipeTouchCallback(null);
        swipeCallback.enableDrag = true;
        swipeCallback.swipeFlags = ItemTouchHelper.START;
        touchHelper = new ItemTouchHelper(swipeCallback);

        touchHelper.attachToRecyclerView(recyclerView);
        // The cache is filled before onModeChanged is called below, so that first call sees no
        // shuffle change and skips the rebind.
        modeCache = PlaybackController.getInstance().getPlayMode().isShuffle();
        PlaybackController.getInstance().getPlayMode();
        onModeChanged(new ModeChangedEvent());
        // The filter values play no part, because onMusicListChanged does not read its argument.
        // The call fills the adapter before the scroll below.
        onMusicListChanged(new PlaybackFilter(0, -9));
        // This scrolls so the current queue item is at the top of the list.
        layoutManager.scrollToPositionWithOffset(PlaybackController.getInstance().getCurrentIndex(), 0);
        layoutManager.setStackFromEnd(false);

    }

    public final void updateInfoText() {
        int queueCount = PlaybackController.getInstance().getQueueCount();
        // If the index is 4 and the queue holds 10 items, the text is "5/10". min keeps the first
        // number within the count, for example when the index is past the end.
        String info = Math.min(PlaybackController.getInstance().getCurrentIndex() + 1, queueCount) + "/" + queueCount;
        queueInfo.setText(info);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onModeChanged(ModeChangedEvent event) {
        updateInfoText();
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        // 模式按钮
        PlayOrder orderEnum = PlaybackController.getInstance().getPlayMode();
        Drawable drawable = ColorMath.getTintedDrawable(activity, com.bumptech.glide.e_2.F(PlaybackController.getInstance().getPlayMode()));
        // mutate gives this drawable its own state, so the tint below does not change other users
        // of the same resource.
        drawable.mutate();
        DrawableTint.applyTint(drawable, ColorStateList.valueOf(theme.isLightMode() ? Color.BLACK : Color.WHITE));
        loopModeButton.setImageDrawable(drawable);

        boolean isShuffle = orderEnum.isShuffle();
        // A shuffle change can move the current item, so the current rows are refreshed, but only
        // when the flag differs from the cache.
        if (modeCache != isShuffle) {
            modeCache = isShuffle;
            MediaItem currentMusic = PlaybackController.getInstance().getCurrentItem();
            onMusicChanged(new MediaItemHolder(currentMusic));
        }
    }

    @Subscribe
    public void onMusicChanged(MediaItemHolder data) {
        int index = PlaybackController.getInstance().getCurrentIndex();
        // The previous index comes from the adapter. Each index is notified only when it is within
        // the current item count, so -1 or stale positions are skipped.
        int prevPosition = queueAdapter.currentIndex;
        queueAdapter.currentIndex = index;
        if (prevPosition >= 0 && prevPosition < queueAdapter.getItemCount()) {
            queueAdapter.notifyItemChanged(prevPosition, "updateState");
        }
        if (index >= 0 && index < queueAdapter.getItemCount()) {
            queueAdapter.notifyItemChanged(index, "updateState");
        }
    }

    @Subscribe
    public void onMusicListChanged(PlaybackFilter data) {
        List<MediaItem> items = PlaybackController.getInstance().getQueueItems(false);
        updateInfoText();
        QueueAdapter adapter = this.queueAdapter;
        adapter.currentIndex = PlaybackController.getInstance().getCurrentIndex();
        // While partial refreshes are pending and the size is unchanged, only rebind the visible state
        if (adapter.scratch != 0 && CommonUtils.sizeOf(adapter.items) == items.size()) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "updateState");
        } else {
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
        // Each list change uses up one pending partial refresh, and the counter never goes below
        // zero.
        if (adapter.scratch > 0) {
            adapter.scratch--;
        }
        boolean empty = this.queueAdapter.getItemCount() == 0;
        // The toolbar height is the common title height, plus 72dp when the queue has items.
        int minToolbarHeight = activity.getResources().getDimensionPixelOffset(R.dimen.common_title_height);
        if (!empty) {
            minToolbarHeight += DensityUtils.dipToPixels(activity, 72f);
        }
        ViewGroup.LayoutParams params = collapsingToolbar.getLayoutParams();
        // The layout params are set only when the height actually changes, which avoids a new
        // layout pass on every list change.
        if (params.height != minToolbarHeight) {
            params.height = minToolbarHeight;
            collapsingToolbar.setLayoutParams(params);
        }

        collapsingToolbar.setTitleEnabled(!empty);
        CommonUtils.setVisibleOrGone(bannerLayout, empty);
        if (coordinatorLayout != null) {
            // The update is posted to the coordinator's queue, so it runs after the current layout
            // pass and receives whether the queue has items.
            coordinatorLayout.post(new UiRunnable(2, coordinatorLayout, !empty));
        }
    }


}
