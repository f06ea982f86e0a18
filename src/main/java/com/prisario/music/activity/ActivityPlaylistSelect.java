package com.prisario.music.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.List;

import adapter.PlaylistSelectAdapter;
import app.event.EventHandler;
import app.model2.PlaybackFilter;
import app.skin.ThemeManager;
import app.ui4.PlaylistSelectClickListener;
import app.util2.ObjectStore;
import equalizer.ui.SelectionListener;

/**
 * Picks one or more playlists (row 0 creates a new one) and adds mediaItems, handed over under
 * "key_music_items", to every list ticked; the done button in the toolbar is marked while any list
 * is ticked.
 */
public class ActivityPlaylistSelect extends BaseActivity implements SelectionListener {
    public PlaylistSelectAdapter adapter;
    public View doneButton;
    public List<MediaItem> mediaItems;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_to_playlist;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.add_to_list), R.drawable.vector_menu_back, new PlaylistSelectClickListener(this, 0));
        mediaItems = (List) ObjectStore.get("key_music_items", true);
        MusicRecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new PlaylistSelectAdapter(getLayoutInflater());
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public Object loadDataInBackgroundThread(Object extra) {
        return e_2.g0(0, -16, true);
    }

    @Override
    public void onDataLoaded(Object extra, Object data) {
        adapter.sets = (List) data;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_activity_addtolist, menu);
        doneButton = menu.findItem(R.id.menu_add_to_list).getActionView();
        doneButton.setOnClickListener(new PlaylistSelectClickListener(this, 1));
        doneButton.setSelected(!adapter.selected.isEmpty());
        ThemeManager.getInstance().apply(doneButton);
        return true;
    }

    /**
     * Told the number of lists ticked; the done button is marked while there is at least one.
     */
    @Override
    public void onSelected(int count) {
        if (doneButton != null) {
            doneButton.setSelected(count > 0);
        }
    }

    @EventHandler
    public void onMusicListChanged(PlaybackFilter filter) {
        // A list made through the header row shows up on the next load.
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ObjectStore.put(mediaItems, "key_music_items");
    }
}
