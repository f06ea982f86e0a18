/*
 * Shows the hidden folders in a RecyclerView behind a toolbar with back navigation and a menu,
 * with a placeholder for the empty list. The folder list is requested on an IO executor at the end
 * of bindView and again on every onResume, so the list is read afresh each time the screen comes
 * back to the foreground. A load is only started once bindView has created the adapter.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

import app.schedule.AppHelper;
import app.ui.placeholder.PlaceholderStateView;
import app.ui2.MultiActionHandler;
import app.ui4.HiddenFoldersAdapter;
import app.video.overlay.ActivityClickListener;
import utils.StatusBarUtil;

/**
 * Lists the folders hidden from the library; the toolbar's add item opens ActivityHiddenFoldersAdd.
 */
public class ActivityHiddenFolders extends BaseActivity {
    public static final int DEFAULT_FLAGS = 0;
    public HiddenFoldersAdapter adapter;
    public PlaceholderStateView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hidden_folders;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.hidden_folders);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 9));
        toolbar.inflateMenu(R.menu.menu_activity_hidden_folders);
        toolbar.setOnMenuItemClickListener(new MultiActionHandler(this, 4));
        // The layout's confirm button has no use on this screen, so it is hidden rather than given
        // a listener.
        view.findViewById(R.id.confirm_button).setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HiddenFoldersAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        // The placeholder is tied to the list and to the layout's empty-list stub.
        emptyView = new PlaceholderStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        loadFolders();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFolders();
    }

    /** Reads the hidden folders off the main thread; the result lands in adapter.folders. */
    public void loadFolders() {
        // The adapter is only assigned in bindView; until then there is nowhere for the result to
        // go, so no load is started.
        if (adapter != null) {
            AppHelper.getIoExecutor().execute(new app.hidemedia.DispatchRunnable(this, 28));
        }
    }
}
