/*
 * Lets the user pick folders level by level. LyricFileManager with BackupFileFilter(1) supplies
 * the current level's entries. bindView shows them at once through refreshList, then starts
 * DispatchRunnable 16 on the IO executor. The back and confirm buttons go to
 * ScanSettingClickListener numbers 0 and 1. refreshList is the step that redraws a level and puts
 * back its remembered scroll position.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;

import app.localdata.BackupFileFilter;
import app.schedule.AppHelper;
import app.ui4.DispatchRunnable;
import app.ui4.ScanSettingAdapter;
import app.ui4.ScanSettingClickListener;
import media.browse.LyricFileManager;
import media.browse.ScrollState;
import utils.StatusBarUtil;

/**
 * Picks the folders to scan. The checked paths go back to the caller under "selectPaths".
 */
public class ScanSettingActivity extends BaseActivity {
    /** The library's folder sets, counted per row. */
    public final ArrayList items = new ArrayList();
    public final ArrayList<String> selectedPaths = new ArrayList<>();
    /** Scroll position of each level left, keyed by depth - 1. */
    public final SparseArray<ScrollState> scrollStates = new SparseArray<>();
    public LyricFileManager fileManager;
    public ScanSettingAdapter adapter;
    public LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_setting;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.scan_specified_folder);
        toolbar.setNavigationOnClickListener(new ScanSettingClickListener(this, 0));
        view.findViewById(R.id.confirm_button).setOnClickListener(new ScanSettingClickListener(this, 1));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // adapter.files is later pointed at this manager's allFiles list itself. What the manager
        // puts there appears after the next refreshList.
        fileManager = new LyricFileManager(this, new BackupFileFilter(1));
        adapter = new ScanSettingAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        // This first refresh runs on the main thread with whatever the manager holds now; the IO
        // task starts only afterwards.
        refreshList();
        AppHelper.getIoExecutor().execute(new DispatchRunnable(this, 16));
    }

    /** Shows the folders of the current level and restores the scroll state saved for it. */
    public void refreshList() {
        adapter.files = fileManager.allFiles;
        adapter.notifyDataSetChanged();
        // The saved state is looked up by the holder's current depth.
        ScrollState state = scrollStates.get(fileManager.lyricHolder.depth);
        // A level with no saved state keeps the list's present position.
        if (state != null) {
            // Item startIndex is placed topOffset pixels from the top. For example, startIndex 12
            // with topOffset -40 shows row 12 with 40 pixels scrolled off the top.
            layoutManager.scrollToPositionWithOffset(state.startIndex, state.topOffset);
        }
    }
}
