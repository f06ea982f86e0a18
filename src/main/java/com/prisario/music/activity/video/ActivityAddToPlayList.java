/*
 * Shows a picker that lets the user add media to a playlist. bindView takes the media items from
 * ObjectStore and sets up a vertical list, then starts the first load. loadDataInBackgroundThread
 * produces the list data off the main thread, and onDataLoaded copies it into items and redraws
 * the adapter. Playlist-change events trigger the same reload, and saving state puts the media
 * items back into the store.
 */
package com.prisario.music.activity.video;

import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.ui.AddToPlaylistAdapter;

import app.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

import app.util2.ObjectStore;

import app.skin.Theme;
import app.skin.ThemeManager;

import app.model2.PlaybackFilter;

import app.video.ui.ClickDispatcher;

public class ActivityAddToPlayList extends BaseActivity {
    /**
     * Emptied and refilled on every finished load, so it only ever holds the latest result.
     */
    public final ArrayList items = new ArrayList();
    public AddToPlaylistAdapter adapter;
    /**
     * Stays null when the store had nothing under the key.
     */
    public List<MediaItem> musicItems;

    @Override
    public final void bindView(View view, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.initToolbar(this, getString(R.string.add_to_list));
        // Items handed over by the caller through the shared object store
        Object object = ObjectStore.get("key_music_items", true);
        if (object != null) {
            musicItems = (List) object;
        }

        MusicRecyclerView recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The list is fixed-size and does not auto-measure, so its size does not depend on how
        // many rows the adapter holds.
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter = new AddToPlaylistAdapter(this, this));
        // Called only after the adapter exists, because onDataLoaded notifies it.
        loadData();
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("titleLayoutChildView".equals(tag)) {
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(new LightingColorFilter(theme.isAlternate()
                        ? 0xff404040 : 0xffffffff, 1));
            }
            // The tag is consumed even when the view is not an ImageView, so the superclass never
            // sees it.
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public final Object loadDataInBackgroundThread(Object extra) {
        return e_2.g0(0, -16, true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from adding the menu item twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_activity_addtolist, menu);
        View actionView = menu.findItem(R.id.menu_add_to_list).getActionView();
        actionView.setOnClickListener(new ClickDispatcher(this, 5));
        // The action view is themed through this activity, so interpretTag also handles its tagged
        // children.
        ThemeManager.getInstance().applyWithInterpreter(actionView, this);
        return true;
    }

    @Override
    public final void onDataLoaded(Object extra, Object result) {
        items.clear();
        items.addAll((List) result);
        adapter.notifyDataSetChanged();
    }

    @EventHandler
    public void onMusicListChanged(PlaybackFilter request) {
        // A reload happens only when both checks pass; any other request is ignored.
        if (request.isNotSingle() && request.matches(-1)) {
            loadData();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // musicItems may be null here if nothing was handed over.
        ObjectStore.put(musicItems, "key_music_items");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_add_to_playlist;
    }
}
