/*
 * Shows the library's folders as tickable rows, with back and confirm buttons and a placeholder
 * for the empty list. The folder list is requested once, on an IO executor, as the last step of
 * bindView, so the adapter and the placeholder already exist whenever that load finishes. The
 * folder list and the ticked rows are held in two final lists owned by the activity, which are
 * never reassigned.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;

import app.schedule.AppHelper;
import app.ui.placeholder.PlaceholderStateView;
import app.ui4.DispatchRunnable;
import app.ui4.HiddenFolderAddAdapter;
import app.ui4.HiddenFoldersAddClickListener;
import utils.StatusBarUtil;

/**
 * Lists the library's folders; the checked ones are hidden when the confirm button is pressed.
 */
public class ActivityHiddenFoldersAdd extends BaseActivity {
    public static final int REQUEST_CODE = 0;
    /**
     * Final, so every holder of this reference keeps seeing the same list for the activity's whole
     * life.
     */
    public final ArrayList<MediaSet> folders = new ArrayList<>();
    public final ArrayList<MediaSet> selectedFolders = new ArrayList<>();
    public HiddenFolderAddAdapter adapter;
    public PlaceholderStateView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hidden_folders_add;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.hidden_folders);
        // Back and confirm use one listener class; the second argument picks the action, 0 for the
        // back arrow and 1 for the confirm button.
        toolbar.setNavigationOnClickListener(new HiddenFoldersAddClickListener(this, 0));
        view.findViewById(R.id.confirm_button).setOnClickListener(new HiddenFoldersAddClickListener(this, 1));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HiddenFolderAddAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        emptyView = new PlaceholderStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        // Started last, after adapter and emptyView are assigned, so both exist by the time the
        // load runs.
        AppHelper.getIoExecutor().execute(new DispatchRunnable(this, 1));
    }
}
