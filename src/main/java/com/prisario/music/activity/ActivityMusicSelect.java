/*
 * Lets the user tick songs from one of two sources chosen in a spinner, with the number ticked in
 * the title. Each spinner change re-runs the load: the background step fetches the chosen source's
 * songs and refills existingItems with the target set's own songs, then onDataLoaded hands the
 * list to the adapter and re-applies its current filter keyword. selectedItems and existingItems
 * are final lists held by the activity. Back and confirm share MusicSelectClickListener, told
 * apart by codes 0 and 1.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.CustomSpinner;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.index.IndexBarController;
import app.ui.placeholder.PlaceholderStateView;
import app.ui4.MusicSelectAdapter;
import app.ui4.MusicSelectClickListener;
import utils.StatusBarUtil;

/**
 * Picks songs (from all songs or the recently played ones) to add to the set given under
 * "mediaSet"; songs already in the set are marked.
 */
public class ActivityMusicSelect extends BaseActivity {
    public static final int DEFAULT_SELECTION = 0;
    public static final int defaultFlag = 0;
    public MediaSet mediaSet;
    public final ArrayList<MediaItem> selectedItems = new ArrayList<>();
    public final ArrayList<MediaItem> existingItems = new ArrayList<>();
    public MusicSelectAdapter adapter;
    public PlaceholderStateView emptyView;
    public CustomSpinner sourceSelector;
    /** The letter index beside the list. */
    public IndexBarController selectHelper;
    public View anchorView;
    public Toolbar toolbar;

    /** Opens the selection for set. */
    public static void open(BActivity activity, MediaSet set) {
        Intent intent = new Intent(activity, ActivityMusicSelect.class);
        intent.putExtra("mediaSet", set);
        activity.startActivity(intent);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        mediaSet = (MediaSet) getIntent().getParcelableExtra("mediaSet");
        // Without the target set, returns true directly and no views are built.
        if (mediaSet == null) {
            return true;
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_select;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new MusicSelectClickListener(this, 0));
        anchorView = toolbar;
        view.findViewById(R.id.confirm_button).setOnClickListener(new MusicSelectClickListener(this, 1));
        sourceSelector = (CustomSpinner) view.findViewById(R.id.main_info_spinner);
        sourceSelector.setEntries(new String[]{getString(R.string.des_all_musics), getString(R.string.recent_play)});
        sourceSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The selection is set before loadData, because the background step reads it to
                // choose the source.
                sourceSelector.setSelection(position);
                loadData();
            }
        });
        MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectHelper = new IndexBarController(recyclerView, (RecyclerIndexBar) view.findViewById(R.id.recyclerview_index));
        adapter = new MusicSelectAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        emptyView = new PlaceholderStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        // The title shows a count of 0 before any song is loaded.
        refreshSelectState();
        loadData();
    }

    @Override
    public Object loadDataInBackgroundThread(Object extra) {
        // Source selection 0 lists every song (-1), any other the recently played ones (-2).
        MediaSet source = new MediaSet(sourceSelector.getSelection() == 0 ? -1 : -2);
        // Both lists come from the same call; the third argument is true for the source and false
        // for the target set.
        List items = e_2.d0(0, source, true);
        // existingItems is cleared and refilled on each load, so the target set's songs are read
        // again on every source change.
        existingItems.clear();
        existingItems.addAll(e_2.d0(0, mediaSet, false));
        return items;
    }

    @Override
    public void onDataLoaded(Object extra, Object data) {
        adapter.items = (List) data;
        // Filtering with the adapter's existing keyword keeps an active search applied to the
        // newly loaded list.
        adapter.filter(adapter.keyword);
    }

    /** Shows the number of selected songs in the title. */
    public void refreshSelectState() {
        int count = selectedItems.size();
        // Example: 1 selected uses select_music, 0 or 2 use select_musics; the count fills the
        // string's format argument.
        toolbar.setTitle(getString(count == 1 ? R.string.select_music : R.string.select_musics, count));
    }

    /** Called after a row's selection changed. */
    public void updateSelection() {
        // Only the title depends on the selection in this class.
        refreshSelectState();
    }
}
