/*
 * Lets the user tick playlists handed over through ObjectStore, delete the ticked ones after a
 * dialog, and drag rows to a new order. The list is read from ObjectStore before the layout is
 * set, with an empty list when nothing is stored, and put back under the same key in
 * onSaveInstanceState. selectedSets holds the ticked MediaSet objects, and the changes made in
 * this class end in updateViews, which sets the title count, the select-all icon and the delete
 * item's state. The menu's views may only exist after bindView, so updateViews runs once more when
 * the menu is built.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.skin.ThemeManager;
import app.ui4.PlaylistEditAdapter;
import app.util2.ObjectStore;
import app.video.overlay.ActivityClickListener;
import app.video.overlay.DialogClickHandler;
import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;
import ui.recycle.SwipeTouchCallback;

/**
 * Edits the user's playlists, handed over under "ActivityPlaylistEdit": rows are dragged by their
 * handle to a new order (saved by PlaylistEditAdapter), tapped to tick them, and the ticked lists
 * can be deleted after a confirmation.
 */
public class ActivityPlaylistEdit extends BaseActivity implements View.OnClickListener {
    public static final int MODE = 0;
    public List mediaSets;
    public final HashSet selectedSets = new HashSet();
    public PlaylistEditAdapter adapter;
    public MusicRecyclerView recyclerView;
    public ItemTouchHelper itemTouchHelper;
    public CustomToolbarLayout toolbarLayout;
    public View selectAllView;
    public MenuItem deleteItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_to_playlist;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        mediaSets = (List) ObjectStore.get("ActivityPlaylistEdit", true);
        // A missing entry becomes an empty list, so size() and addAll below need no null checks.
        if (mediaSets == null) {
            mediaSets = new ArrayList();
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.select), R.drawable.vector_menu_back, new ActivityClickListener(this, 12));
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new PlaylistEditAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        // Rows move only from their drag handle (PlaylistEditViewHolder), not on a long press.
        SwipeTouchCallback callback = new SwipeTouchCallback(null);
        callback.enabled = false;
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        updateViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that interceptBeforeSetContentView reads, so the list can be
        // read back there.
        ObjectStore.put(mediaSets, "ActivityPlaylistEdit");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first, so a second call does not add a second delete item.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_multi_select, menu);
        selectAllView = menu.findItem(R.id.menu_multi_select).getActionView().findViewById(R.id.multi_icon);
        selectAllView.setOnClickListener(this);
        // Added in code rather than from the menu resource; R.id.delete is the id
        // onOptionsItemSelected checks.
        deleteItem = menu.add(0, R.id.delete, 0, R.string.delete);
        deleteItem.setIcon(R.drawable.vector_title_delete);
        deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        ThemeManager.getInstance().apply(selectAllView);
        // selectAllView and deleteItem are only set here, so this call is the first that can
        // update them; the one in bindView only reaches the title.
        updateViews();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            // With nothing ticked the press is consumed but does nothing; updateViews also keeps
            // the item disabled then.
            if (!selectedSets.isEmpty()) {
                confirmDelete();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The select-all icon ticks every list, or clears the ticks when all are ticked already.
     */
    @Override
    public void onClick(View view) {
        // Compares sizes only. Example: 3 lists with 1 ticked gives true, so all 3 become ticked;
        // with all 3 ticked it gives false and the set is left empty.
        boolean selectAll = selectedSets.size() != mediaSets.size();
        selectedSets.clear();
        if (selectAll) {
            selectedSets.addAll(mediaSets);
        }
        // Every row is redrawn, since any tick may have changed.
        adapter.notifyDataSetChanged();
        onSelectionChanged();
    }

    /**
     * Asks before deleting; the OK button (DialogClickHandler 2) deletes the ticked lists.
     */
    private void confirmDelete() {
        ArrayList names = new ArrayList();
        // Names follow the HashSet's iteration order, not the order of the list.
        for (Object set : selectedSets) {
            names.add(((MediaSet) set).name);
        }
        MessageDialogConfig config = MessageDialogConfig.createDefault(this);
        config.title = getString(R.string.list_delete);
        // Example: lists named A and B ticked give "A, B" or "B, A" as the message's argument.
        config.message = getString(R.string.delete_file_tip, TextUtils.join(", ", names));
        config.positiveText = getString(R.string.delete);
        config.negativeText = getString(R.string.cancel);
        config.positiveListener = new DialogClickHandler(this, 2);
        TypedDialog.showMessage(this, config);
    }

    /**
     * Called by the rows each time a tick changes.
     */
    public void onSelectionChanged() {
        updateViews();
    }

    /**
     * Shows how many lists are ticked, and lets delete act only while there is one.
     */
    public void updateViews() {
        int count = selectedSets.size();
        if (toolbarLayout != null) {
            // Example: 0 or 1 uses select_media, 2 or more select_medias; the count is passed as a
            // String.
            toolbarLayout.setTitle(getString(count > 1 ? R.string.select_medias : R.string.select_media, String.valueOf(count)));
        }
        if (selectAllView != null) {
            // Selected only when at least one list is ticked and all are, so an empty list never
            // shows as all ticked.
            selectAllView.setSelected(count > 0 && count == mediaSets.size());
        }
        // Each view is checked, since bindView and onCreateOptionsMenu set them at different
        // times.
        if (deleteItem != null) {
            deleteItem.setEnabled(count > 0);
        }
    }
}
