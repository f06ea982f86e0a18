/*
 * Dashboard that scans for cleanable videos and shows how full external storage is. bindView
 * registers the activity as a CleanManager listener, removed again in onDestroy, and starts
 * loading. loadData first puts the UI in its loading state and then calls the base loadData. The
 * background override rebuilds the manager's large-video and watched-video groups and runs the
 * duplicate search, guarded so only one scan runs at a time, then computes storage usage as a
 * percentage. onDataLoaded passes that value to the progress bar. Media queue events reload the
 * data.
 */
package com.prisario.music.activity.clean;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.placeholder.PlaceholderStateView;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.CleanTextViewWithLoading;
import com.prisario.music.view.clean.CaldeTorProgressBar;

import loading.LoadingAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util2.MultiTargetHandler;

import app.caldetor.CleanGroup;
import app.caldetor.CleanGroupAdapter;
import app.caldetor.CleanListener;
import app.caldetor.CleanManager;
import app.caldetor.UpdateTask;

import app.util4.CommonUtils;

import app.media.db.MediaDbManager;
import app.media.query.LargeVideoQuery;
import app.media4.DuplicateFinder;
import app.model2.PlaybackFilter;
import app.gift2.GiftDbManager;
import app.ui.click.BackClickListener;
import app.skin.Theme;

import comparator.TrackComparator;

import app.event.Subscribe;

public class VideoCleanerActivity extends BaseActivity implements CleanListener {

    public CleanTextViewWithLoading titleView;
    public CleanGroupAdapter adapter;
    /**
     * Storage usage from 0 to 100, written by the background method and read by onDataLoaded.
     */
    public float progress;
    public CaldeTorProgressBar progressBar;
    public RecyclerView recyclerView;
    public boolean loading;
    public PlaceholderStateView listEmptyHelper;
    /**
     * Either CleanManager's visibleGroups or three empty placeholder groups.
     */
    public ArrayList itemList;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_video_clean_layout;
    }

    @Override
    public final boolean isNavigationBarWhite(Theme theme) {
        return true;
    }


    @Override
    public final void bindView(View inflateView, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.video_cleaner), R.drawable.vector_menu_back_black, new BackClickListener(this, 1));
        progressBar = findViewById(R.id.progress_circle);
        titleView = findViewById(R.id.clean_title);
        titleView.setLoadingColor(Color.WHITE);
        TextView subTitleView = findViewById(R.id.clean_sub_title);
        // Formatted with an empty string.
        titleView.setSubtitle(getResources().getString(R.string.video_clean_size_found, ""));
        recyclerView = findViewById(R.id.recyclerview);
        listEmptyHelper = new PlaceholderStateView(recyclerView, (ViewStub) findViewById(R.id.layout_list_empty));
        listEmptyHelper.emptyImageRes = R.drawable.vector_no_video;
        listEmptyHelper.emptyMessage = getString(R.string.no_video_file_tips_main);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CleanGroupAdapter(this);
        recyclerView.setAdapter(adapter);
        // Removed in onDestroy.
        CleanManager.getInstance().listeners.add(this);
        loadData();
    }

    @Override
    public final void loadData() {
        // The loading state is set before the base loading starts.
        refreshData();
        super.loadData();
    }

    public final void refreshData() {
        this.itemList = CleanManager.getInstance().visibleGroups;
        // When the manager has no visible groups yet, empty groups of types 0, 1 and 2 stand in
        // for them.
        if (CommonUtils.isEmptyCollection(this.itemList)) {
            this.itemList = new ArrayList<>();
            this.itemList.add(new CleanGroup(0));
            this.itemList.add(new CleanGroup(1));
            this.itemList.add(new CleanGroup(2));
        }
        adapter.notifyDataSetChanged();
        CleanTextViewWithLoading title = titleView;
        // Shows the loading view and starts its animator, if one exists, while hiding the text.
        title.loadingView.setVisibility(View.VISIBLE);
        LoadingAnimator animator = title.loadingView.animator;
        if (animator != null) {
            animator.start();
        }
        title.textView.setVisibility(View.GONE);
        loading = false;
    }

    @Override
    public final Object loadDataInBackgroundThread(Object data) {
        CleanManager manager = CleanManager.getInstance();
        AtomicBoolean loadingFlag = manager.scanning;
        // getAndSet(true) lets only one caller start a scan. If a scan is already running, this
        // call skips to the storage figure.
        if (!loadingFlag.getAndSet(true)) {
            MultiTargetHandler.getInstance().post2(new UpdateTask(manager, 0));
            CleanGroup largeGroup = manager.bigVideoGroup;
            try {
                // Old results are cleared first, so a rescan does not add to the previous list.
                if (!CommonUtils.isEmptyCollection(largeGroup.items)) {
                    largeGroup.items.clear();
                }
                GiftDbManager result = MediaDbManager.getInstance().runInTransaction(new LargeVideoQuery());
                new TrackComparator(2).sort((List) result.target);
                Object value = result.target;
                List list;
                if (value == null) {
                    list = new ArrayList<>();
                } else {
                    list = (List) value;
                }
                // The group is replaced only with a non-empty list; otherwise it stays cleared.
                if (!CommonUtils.isEmptyCollection(list)) {
                    largeGroup.items = list;
                    largeGroup.totalSize = CleanManager.computeTotalSize(list);
                }
            } catch (Exception e) {
                Log.e("CleanHelper", "Error loading big videos", e);
            }
            CleanGroup watchedGroup = manager.watchedGroup;
            try {
                if (!CommonUtils.isEmptyCollection(watchedGroup.items)) {
                    watchedGroup.items.clear();
                }
                List list = e_2.d0(1, new MediaSet(-2), true);
                if (!CommonUtils.isEmptyCollection(list)) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        MediaItem item = (MediaItem) iterator.next();
                        // bucketId holds the length and bitsPerSample the played position.
                        int duration = item.bucketId;
                        // Keep only videos that were played to at least 90% of their length
                        if (duration == 0 || item.bitsPerSample < (int) (duration * 0.9F)) {
                            iterator.remove();
                        }
                    }
                    watchedGroup.items = list;
                    watchedGroup.totalSize = CleanManager.computeTotalSize(list);
                }
            } catch (Exception e) {
                Log.e("CleanHelper", "Error loading recent videos", e);
            }
            try {
                List list = e_2.d0(1, new MediaSet(-1), false);
                DuplicateFinder.getInstance().findDuplicates(list);
            } catch (Exception e) {
                Log.e("CleanHelper", "Error loading duplicate videos", e);
            }
            // Each stage catches its own Exception, so one failing stage neither skips the next
            // stage nor leaves the flag set.
            loadingFlag.set(false);
        }
        // Percentage of external storage space in use
        float usage;
        try {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            if (externalStorageDirectory != null && externalStorageDirectory.exists()) {
                StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                long totalBytes = statFs.getTotalBytes();
                // For example, 64 GB in total with 16 GB available gives 48 GB used, which is
                // 75.0.
                long usedBytes = totalBytes - statFs.getAvailableBytes();
                // Guards against dividing by zero.
                if (totalBytes > 0L) {
                    usage = usedBytes * 100.0F / totalBytes;
                } else {
                    usage = 0.0F;
                }
            } else {
                usage = 0.0F;
            }
        } catch (Exception e) {
            e.printStackTrace();
            usage = 0.0F;
        }
        progress = usage;
        return null;
    }

    @Override
    public final void onDataLoaded(Object data, Object object) {
        // The bar takes a fraction, so 75 becomes 0.75.
        this.progressBar.setProgress(progress / 100);
    }

    @Override
    public final void onDestroy() {
        // Stops the manager's listener list from holding this activity after it is destroyed.
        CleanManager.getInstance().listeners.remove(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMediaQueueChanged(PlaybackFilter filter) {
        // Reloads only when the filter is not none.
        if (filter.isNotNone())
            loadData();
    }

}
