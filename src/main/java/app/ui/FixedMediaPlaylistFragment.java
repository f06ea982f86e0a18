/*
 * Shows one media set as a playlist screen with a collapsing cover header, an item list and an
 * empty-state placeholder. onViewCreated takes the set from the "set" argument, or from a fallback
 * when the argument is missing. It then wires the toolbar, header, list and adapter and starts a
 * load. loadInBackground wraps the set's items in an ItemListHolder. onLoadFinished puts them into
 * the adapter and updates the count, the cover, the placeholder and the header scroll flags. Every
 * onMusicListChanged event repeats the load, and the two menu action views route their clicks into
 * onClick.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elift.hdplayer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.recycle.MusicRecyclerView;

import artwork.MediaSetArtworkSource;
import app.dialog.MediaLockDialog;
import app.event.EventSubscriber;
import app.media4.TaskHolder;
import app.model2.PlaybackFilter;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.ui.placeholder.PlaceholderStateView;
import ui.recycle.SwipeTouchCallback;
import video.MediaSetMenu;

import java.util.List;
import android.graphics.Color;

public class FixedMediaPlaylistFragment extends BaseFragment implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;
    public AppBarLayout appBar;
    public View appBarChild;
    public AppBarLayout.LayoutParams appBarParams;
    public PlaylistAdapter adapter;
    public ImageView coverBg;
    public CollapsingToolbarLayout collapsingToolbar;
    public LinearLayout titleLayout;
    /**
     * Assigned in onViewCreated before the first load starts; its musicCount is overwritten after
     * each load.
     */
    public MediaSet mediaSet;
    public MusicRecyclerView recyclerView;
    public PlaceholderStateView emptyView;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_fixed_media_playlist;
    }

    @Override
    public final Object loadInBackground(Object obj) {
        ItemListHolder itemListHolder = new ItemListHolder();
        // The list is wrapped so that onLoadFinished can cast the result back to ItemListHolder
        // and read it.
        itemListHolder.items = com.bumptech.glide.e_2.h0(mediaSet);
        return itemListHolder;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater layoutInflater, Bundle bundle) {
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        // A missing arguments bundle and a missing "set" entry both lead to the fallback below.
        MediaSet createSongsSet = arguments != null ? (MediaSet) arguments.getParcelable("set") : null;
        if (createSongsSet == null) {
            createSongsSet = com.bumptech.glide.c_2.x(-1, activity);
        }
        mediaSet = createSongsSet;
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((BaseActivity) activity).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_play_back);
        // The same listener class is used again below, with 1 for the empty-state button.
        toolbar.setNavigationOnClickListener(new PlaylistClickListener(this, 0));
        TextView textView = view.findViewById(R.id.tv_set_name);
        textView.setText(mediaSet.name);
        TextView textView2 = view.findViewById(R.id.tv_set_tips);
        ImageView imageView = view.findViewById(R.id.image_set_album);
        coverBg = view.findViewById(R.id.bar_cover_bg);
        titleLayout = view.findViewById(R.id.title_layout);
        collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
        boolean blackScrim = android.support.v4.media.b_2.w();
        // Otherwise the scrim is 0, fully
        // transparent.
        collapsingToolbar.setContentScrimColor(blackScrim ? Color.BLACK : 0);
        collapsingToolbar.setStatusBarScrimColor(0);
        appBar = view.findViewById(R.id.appbar_layout);
        // The offset listener gets the same scrim flag and the toolbar that the header was set up
        // with.
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this, blackScrim, toolbar));
        appBarChild = appBar.getChildAt(0);
        // The first child's layout params are kept so that onLoadFinished can change their scroll
        // flags and apply them again.
        appBarParams = (AppBarLayout.LayoutParams) appBarChild.getLayoutParams();
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setFastScrollEnabled(true);
        // The placeholder is bound to the list and the stub. Its texts, image and button are all
        // set before the first load decides whether it shows.
        emptyView = new PlaceholderStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        emptyView.emptyMessage = getString(R.string.no_media_file_tips);
        emptyView.emptyTitle = getResources().getString(R.string.video_add_media);
        emptyView.emptyImageRes = R.drawable.vector_no_music;
        emptyView.hasEmptyButton = true;
        emptyView.emptyButtonListener = new PlaylistClickListener(this, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        adapter = new PlaylistAdapter(this);
        recyclerView.setAdapter(adapter);
        // Swiping is attached only for sets with a positive id; sets with id 0 or below get no
        // swipe gesture.
        if (mediaSet.mediaSetId > 0) {
            new ItemTouchHelper(new SwipeTouchCallback(new TaskHolder(this, 24))).attachToRecyclerView(recyclerView);
        }
        // Starts the first load by the same path that a later event takes.
        onMusicListChanged(new PlaybackFilter(0, -1));
    }

    @Override
    public final void onLoadFinished(Object obj, Object obj2) {
        if (adapter != null) {
            List<MediaItem> list = ((ItemListHolder) obj2).items;
            mediaSet.musicCount = CommonUtils.sizeOf(list);
            try {
                BaseActivity baseActivity = (BaseActivity) activity;
                ImageView imageView = coverBg;
                MediaSetArtworkSource mediaSetArtworkSource = new MediaSetArtworkSource(mediaSet);
                mediaSetArtworkSource.setResourceDrawable(R.drawable.default_album_large);
                AppUtils.loadMediaSetCover(baseActivity, imageView, mediaSetArtworkSource);
            } catch (IllegalStateException e2) {
                // A failed cover load is ignored.
            }
            adapter.items = list;
            adapter.notifyDataSetChanged();
            // The empty state shows whenever the adapter reports one item or fewer, and hides at
            // two or more.
            if (adapter.getItemCount() > 1) {
                emptyView.hideEmpty();
            } else {
                emptyView.showEmpty();
            }
            // With exactly one adapter item the header stops scrolling (flags 0). Any other count,
            // zero included, gets 3, which is SCROLL (1) plus EXIT_UNTIL_COLLAPSED (2), so the
            // header collapses as the list scrolls.
            if (adapter.getItemCount() == 1) {
                appBarParams.setScrollFlags(0);
            } else {
                appBarParams.setScrollFlags(3);
            }
            // The changed flags take effect only once the params are set on the view again.
            appBarChild.setLayoutParams(appBarParams);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Both action views get this fragment as their click listener in onPrepareOptionsMenu, and
        // the view id picks the action.
        if (id == R.id.main_title_image_more) {
            new MediaSetMenu((BaseActivity) activity, mediaSet, 0).show(view);
        } else if (id == R.id.menu_question) {
            new MediaLockDialog().show(activity.getSupportFragmentManager(), "DialogMixedHelper");
        }
    }

    @EventSubscriber
    public void onMusicListChanged(PlaybackFilter filter) {
        // The filter's contents are ignored: any event reloads the whole set.
        startLoad(null);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Clearing first stops repeated prepares from stacking duplicate menu items.
        menu.clear();
        ((BaseActivity) activity).getMenuInflater().inflate(R.menu.menu_secondary_media, menu);
        // For "more", the click target is a child of the action view; for the question item, it is
        // the action view itself. Both get a circular ripple in the current theme's title colour.
        View moreView = menu.findItem(R.id.menu_more).getActionView().findViewById(R.id.main_title_image_more);
        moreView.setOnClickListener(this);
        moreView.setBackground(CommonUtils.createCircleRipple(0,
                ThemeManager.getInstance().getCurrentTheme().getTitleColor()));

        View questionView = menu.findItem(R.id.menu_question).getActionView();
        questionView.setOnClickListener(this);
        questionView.setBackground(CommonUtils.createCircleRipple(0,
                ThemeManager.getInstance().getCurrentTheme().getTitleColor()));
    }
}
