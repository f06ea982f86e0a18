/*
 * Loads the watch history off the main thread and shows it in a vertical list, or an empty view
 * when it has no entries. bindView builds the views and then calls loadData.
 * loadDataInBackgroundThread reads the list in a database transaction, and onDataLoaded hands it
 * to the adapter. A DownloadsUpdatedEvent reloads the list. setSelectMode and updateSelectedCount
 * keep selectMode, selectedItems, allSelected and the toolbar subtitle in step, and back leaves
 * select mode before it leaves the screen.
 */
package com.prisario.video.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.CustomToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import app.event.DownloadsUpdatedEvent;
import app.media.db.MediaDbManager;
import app.ui3.WatchHistoryAdapter;
import app.util4.CommonUtils;
import app.video.ui.ClickDispatcher;
import video2.WatchItemLoader;

/**
 * Screen listing the watch history (the network addresses played), newest first. A long press
 * enters select mode, where rows are ticked into selectedItems.
 */
public class ActivityWatchHistory extends BaseActivity {

    public CustomToolbarLayout toolbarLayout;
    public WatchHistoryAdapter adapter;
    public View emptyView;

    /**
     * Read by onDataLoaded and onBackPressed; change it through setSelectMode so the selection and
     * the subtitle follow it.
     */
    public boolean selectMode;
    public boolean allSelected;
    public final ArrayList selectedItems = new ArrayList();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_list_layout;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.video_download_watch_history), R.drawable.vector_menu_back, new ClickDispatcher(this, 15));
        findViewById(R.id.ll_title).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new WatchHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.layout_list_empty);
        // Called last because onDataLoaded uses adapter and emptyView, which must be set by then.
        loadData();
    }

    @Override
    public Object loadDataInBackgroundThread(Object extra) {
        Object result = MediaDbManager.getInstance().runInTransaction(new WatchItemLoader(false)).target;
        // A null target becomes an empty list, so onDataLoaded always gets a list and shows the
        // empty view for it.
        return result != null ? result : new ArrayList();
    }

    @Override
    public void onDataLoaded(Object extra, Object data) {
        adapter.items = (List) data;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(CommonUtils.isEmptyCollection(adapter.items) ? View.VISIBLE : View.GONE);
        if (selectMode) {
            // Drops selected entries the reloaded list no longer contains, then recounts so
            // allSelected and the subtitle match the new rows.
            selectedItems.retainAll(adapter.items);
            updateSelectedCount(CommonUtils.sizeOf(selectedItems));
        }
    }

    /** Enters or leaves select mode; leaving clears the selection. */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selectedItems.clear();
            allSelected = false;
            toolbarLayout.setSubTitle(null);
        } else {
            updateSelectedCount(CommonUtils.sizeOf(selectedItems));
        }
        adapter.notifyDataSetChanged();
    }

    /** Shows the number of ticked rows; all rows ticked sets allSelected. */
    public void updateSelectedCount(int count) {
        // count > 0 keeps an empty list from counting as all selected: with 3 rows and 3 ticked
        // this gives true, but with 0 rows and 0 ticked it gives false.
        allSelected = count > 0 && count == CommonUtils.sizeOf(adapter.items);
        toolbarLayout.setSubTitle(getString(R.string.some_media_selected, String.valueOf(count)));
    }

    @Override
    public void onCustomEvent(Object event) {
        super.onCustomEvent(event);
        if (event instanceof DownloadsUpdatedEvent) {
            loadData();
        }
    }

    @Override
    public void onBackPressed() {
        if (selectMode) {
            // The first back press only leaves select mode and clears the selection; the next one
            // closes the screen.
            setSelectMode(false);
            return;
        }
        super.onBackPressed();
    }
}
