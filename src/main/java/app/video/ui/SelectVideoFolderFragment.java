/*
 * Shows video folders in a list that a text key can narrow. onViewCreated reads the starting key
 * from the arguments, builds the recycler view with a FolderAdapter and an empty-state
 * placeholder, and then starts a load. The loaded list is kept in folders and passed through
 * filterFolders. filterFolders fills filteredFolders and hands either that list or the full list
 * to the adapter, together with the key. A PlaybackFilter event or a later call to filterFolders
 * repeats this path.
 */
package app.video.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.event.OnEvent;
import app.model2.PlaybackFilter;
import app.skin.Theme;
import app.ui.placeholder.PlaceholderStateView;
import app.util2.AppUtils;
import app.util2.TimeUtil;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.music.ThemeActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoFolderFragment extends BaseFragment {

    public CustomToolbarLayout toolbarLayout;
    public MusicRecyclerView recyclerView;
    public PlaceholderStateView emptyView;
    public FolderAdapter adapter;
    public List folders = new ArrayList();
    /**
     * The key starts empty, but the argument read in onViewCreated can replace it with null.
     * filterFolders treats null like empty and shows every folder.
     */
    public String searchKey = "";
    /**
     * The same instance is reused for every search. The adapter holds this very list, so it is
     * cleared and refilled in place before each notify.
     */
    public final ArrayList filteredFolders = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_video_folder_layout;
    }

    @Override
    public void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        MediaSet extraMediaSet = null;
        if (getArguments() != null) {
            extraMediaSet = (MediaSet) getArguments().getParcelable("set");
            searchKey = getArguments().getString("editString");
        }
        TimeUtil.lastUpdate = System.currentTimeMillis();
        setHasOptionsMenu(true);

        this.toolbarLayout = view.findViewById(R.id.custom_toolbar_layout);
        BaseActivity baseActivity = (BaseActivity) this.activity;
        String title = baseActivity.getString(R.string.video_left_menu_video);
        AppUtils.setStatusBarPadding(this.toolbarLayout.statusSpace);
        // The toolbar still gets its title and, outside ThemeActivity, becomes the support action
        // bar before the layout is hidden below.
        this.toolbarLayout.toolbar.setTitle(title);
        if (!(baseActivity instanceof ThemeActivity)) {
            baseActivity.setSupportActionBar(this.toolbarLayout.toolbar);
        }
        //隐藏toolbar
        this.toolbarLayout.setVisibility(View.GONE);
        MusicRecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        this.recyclerView = recyclerView;
        recyclerView.setFastScrollEnabled(true);
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new FolderAdapter(this, inflater);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 1, false));
        ((SwipeRefreshLayout) view.findViewById(R.id.refresh_layout)).setEnabled(false);

        // updateAdapter switches this placeholder on and off according to the adapter's item
        // count.
        this.emptyView = new PlaceholderStateView(this.recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        PlaceholderStateView placeholderStateView = this.emptyView;
        placeholderStateView.emptyMessage = ((BaseActivity) this.activity).getString(R.string.no_video_file_tips_main);
        placeholderStateView.emptyImageRes = R.drawable.vector_no_video;
        // The adapter and placeholder must exist before this first load, because updateAdapter
        // does nothing without an adapter and then uses emptyView unchecked.
        startLoad(null);
    }

    @Override
    public Object loadInBackground(Object o) {
        return e_2.g0(1, -6, true);
    }

    @Override
    public void onLoadFinished(Object o, Object data) {
        // The current key is reapplied to the fresh list, so a reload keeps the active search.
        folders = (List) data;
        filterFolders(searchKey);
    }

    public void filterFolders(String keyword) {
        searchKey = keyword;
        filteredFolders.clear();
        // Matching is a case-insensitive substring test on each description, and a null
        // description never matches. For example, the key "cam" keeps a folder described
        // "DCIM/Camera".
        if (!TextUtils.isEmpty(keyword)) {
            for (Object obj : folders) {
                MediaSet item = (MediaSet) obj;
                String str = item.description;
                if (str != null && str.toLowerCase().contains(keyword.toLowerCase())) {
                    filteredFolders.add(item);
                }
            }
            updateAdapter(searchKey, filteredFolders);
        } else {
            // An empty or null key shows all folders and passes an empty key to the adapter.
            updateAdapter("", folders);
        }
    }

    public void updateAdapter(String keyword, List items) {
        if (adapter != null) {
            adapter.mediaSets = items;
            adapter.keyword = keyword;
            adapter.notifyDataSetChanged();
            // The placeholder follows the adapter's count, so a search with no hits also shows the
            // empty message.
            if (adapter.getItemCount() > 0) {
                emptyView.hideEmpty();
            } else {
                emptyView.showEmpty();
            }
        }
    }

    @Override
    public void bindFloatingButton(CustomFloatingActionButton floatingActionButton, RecyclerLocationView recyclerLocationView) {
        super.bindFloatingButton(floatingActionButton, recyclerLocationView);
        // This screen hides the floating button and never lets the location view appear.
        floatingActionButton.setShown(false);
        recyclerLocationView.setAllowShown(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        ((BaseActivity) activity).supportInvalidateOptionsMenu();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        super.onThemeChanged(theme);
    }

    @OnEvent
    public void onMediaQueueChanged(PlaybackFilter playbackFilter) {
        startLoad(null);
    }
}
