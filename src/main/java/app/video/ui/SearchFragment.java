/*
 * Runs the search screen. A SearchView in the toolbar filters a SearchAdapter whose three groups
 * (tracks, albums, artists) are built in loadInBackground after startLoad. onLoadFinished installs
 * the new groups and applies the current query again. Typed text arrives through onError, which
 * filters as well, and both paths switch the empty placeholder to match the result. A
 * PlaybackFilter event matching this fragment's MediaSet id reloads the data, and a
 * MediaItemHolder event redraws the rows.
 */
package app.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.view.SearchView;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.bumptech.glide.e_2;
import app.event.EventHandler;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.model2.MediaItemHolder;
import app.model2.PlaybackFilter;
import app.ui.misc.ActionRunnable;
import app.ui.placeholder.PlaceholderStateView;
import ui.callback.ItemCallback;
import player.search.SearchAdapter;
import player.search.SearchAdapterListener;
import player.search.SearchGroup;
import player.search.SearchMediaItem;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements ItemCallback, SearchAdapterListener {
    public SearchView searchView;
    public SearchAdapter adapter;
    /**
     * Default MediaSet, used for its id only: the track query gets a flag for an id below zero,
     * and reload events are matched against the id.
     */
    public final MediaSet mediaSet = new MediaSet();
    public PlaceholderStateView emptyViewHelper;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public final Object loadInBackground(Object arg) {
        // Copies the old groups so that each group's expanded flag carries over a reload, matched
        // by position.
        List<SearchGroup> oldGroups = new ArrayList<>();
        if (CommonUtils.sizeOf(adapter.groups) > 0)
            oldGroups.addAll(adapter.groups);
        List<SearchGroup> sectionDatas = new ArrayList<>(3);

        SearchGroup searchGroup = new SearchGroup(R.string.tracks);
        List<MediaItem> mediaItems = e_2.d0(0, mediaSet, mediaSet.mediaSetId < 0);
        List<SearchMediaItem> allItems = searchGroup.allItems;
        allItems.clear();
        searchGroup.visibleItems.clear();
        for (MediaItem mediaItem : mediaItems) allItems.add(new SearchMediaItem(mediaItem));
        // A group is expanded when no old group exists at its index, otherwise it keeps its old
        // flag. On the first load all three groups are expanded; if albums was collapsed, index 1
        // stays collapsed after a reload.
        searchGroup.expanded = oldGroups.size() <= 0 || oldGroups.get(0).expanded;
        sectionDatas.add(searchGroup);

        // Groups are added in a fixed order (tracks 0, albums 1, artists 2), and the expanded
        // lookups depend on that order.
        SearchGroup albumGroup = new SearchGroup(R.string.albums);
        albumGroup.setItems(e_2.g0(0, -5, true));
        albumGroup.expanded = oldGroups.size() <= 1 || oldGroups.get(1).expanded;
        sectionDatas.add(albumGroup);

        SearchGroup artistGroup = new SearchGroup(R.string.artists);
        artistGroup.setItems(e_2.g0(0, -4, true));
        artistGroup.expanded = oldGroups.size() <= 2 || oldGroups.get(2).expanded;
        sectionDatas.add(artistGroup);
        return sectionDatas;
    }

    @Override
    public final void onFinished() {
        // Hides the keyboard once searching finishes.
        app.util3.AppUtils.hideKeyboard(activity, searchView.getEditText());
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        AppUtils.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new ToolbarNavClickListener(this, 2));
        // The SearchView is created in code and added to the toolbar; this fragment receives its
        // query text.
        searchView = new SearchView(activity, null);
        searchView.setOnQueryTextListener(this);
        // The search view spans the toolbar width.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolbar.addView(searchView, layoutParams);
        MusicRecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new SearchAdapter(activity);
        adapter.host = this;
        recyclerView.setAdapter(adapter);
        emptyViewHelper = new PlaceholderStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        emptyViewHelper.emptyImageRes = R.drawable.vector_no_music;
        // The first load starts as soon as the view is ready, with a null argument.
        startLoad(null);
    }

    @Override
    public final void onLoadFinished(Object arg, Object result) {
        // The new groups are filtered by the existing adapter.query, so the list stays in line
        // with text typed while loading.
        adapter.groups = (List<SearchGroup>) result;
        adapter.filter(adapter.query);
        if (adapter != null) {
            // The placeholder is shown exactly when no rows remain after filtering.
            if (adapter.getItemCount() > 0) {
                emptyViewHelper.hideEmpty();
            } else {
                emptyViewHelper.showEmpty();
            }
        }
    }

    public final void closeSearch() {
        // The keyboard is hidden before going back, so it does not stay open over the previous
        // screen.
        app.util3.AppUtils.hideKeyboard(activity, searchView.getEditText());
        activity.onBackPressed();
    }

    @Override
    public final void onError(String keyword) {
        // The text is trimmed and lowercased before filtering, so "  Rock " filters as "rock".
        String key = keyword.trim().toLowerCase();
        adapter.filter(key);

        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                emptyViewHelper.hideEmpty();
            } else {
                emptyViewHelper.showEmpty();
            }
        }
    }

    @EventHandler
    public void onMusicChanged(MediaItemHolder holder) {
        // Every row is redrawn, then ActionRunnable 25 runs with the content view after 50 ms.
        adapter.notifyDataSetChanged();
        View view = ((BaseActivity) activity).findViewById(android.R.id.content);
        view.postDelayed(new ActionRunnable(25, this, view), 50L);
    }


    @EventHandler
    public void onMusicListChanged(PlaybackFilter filter) {
        // Reloads only when the filter is not single and matches this fragment's MediaSet id;
        // other events are ignored.
        if (filter.isNotSingle() && filter.matches(mediaSet.mediaSetId)) {
            startLoad(null);
        }
    }
}
