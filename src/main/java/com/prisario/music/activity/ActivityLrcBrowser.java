/*
 * Builds a storage browser: a StorageLoader, given an LrcFileScanner, lists the storage roots
 * first and then folders, and reports to this activity as its DirectoryListener. The media item
 * from the intent is required; without it interceptBeforeSetContentView returns true and none of
 * the views or the loader are created. Back asks the loader for the parent of its current entry
 * before falling back to the base handling, and onDestroy detaches the listener so the loader
 * keeps no reference to the destroyed activity through it.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;

import app.ui.placeholder.PlaceholderStateView;
import app.ui4.LrcBrowserAdapter;
import app.ui4.LrcFileScanner;
import app.video.overlay.ActivityClickListener;
import media.browse.DirectoryListener;
import media.browse.FileEntry;
import media.browse.StorageLoader;
import utils.StatusBarUtil;

/**
 * Browses the storage for a .lrc file; tapping one attaches it to the media item given under
 * "KEY_MUSIC" and closes the browser.
 */
public class ActivityLrcBrowser extends BaseActivity implements DirectoryListener {
    public static final int REQUEST_CODE = 0;
    public MediaItem mediaItem;
    public Toolbar toolbar;
    public LinearLayoutManager layoutManager;
    public LrcBrowserAdapter adapter;
    public PlaceholderStateView statusView;
    public StorageLoader loader;

    /** Opens the browser for mediaItem. */
    public static void start(Activity activity, MediaItem mediaItem) {
        Intent intent = new Intent(activity, ActivityLrcBrowser.class);
        intent.putExtra("KEY_MUSIC", mediaItem);
        activity.startActivity(intent);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        mediaItem = (MediaItem) getIntent().getParcelableExtra("KEY_MUSIC");
        if (mediaItem == null) {
            // A missing extra returns true directly instead of the base result, and every field
            // set in bindView stays null.
            return true;
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lrc_browser;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.scan_specified_folder);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 10));
        // The layout's confirm button is hidden; on this screen a tap on a file row does the work.
        view.findViewById(R.id.confirm_button).setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LrcBrowserAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        statusView = new PlaceholderStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        loader = new StorageLoader(new LrcFileScanner());
        // The listener is set before loadRoots so the very first listing already reports to this
        // activity.
        loader.listener = this;
        loader.loadRoots(this);
    }

    @Override
    protected boolean onHandleBackPressed() {
        // Back walks up one folder first; at the root it closes the screen.
        FileEntry current = loader == null ? null : loader.current;
        // A root entry has no parent. Example: back inside a subfolder of a root loads that root
        // (passing true to loadDirectory) and consumes the press; back again, now at the root,
        // goes to the base handler.
        if (current != null && current.parent != null) {
            loader.loadDirectory(current.parent, true);
            return true;
        }
        return super.onHandleBackPressed();
    }

    @Override
    protected void onDestroy() {
        // loader is null when bindView never ran, as on the missing-extra path.
        if (loader != null) {
            loader.listener = null;
        }
        super.onDestroy();
    }
}
