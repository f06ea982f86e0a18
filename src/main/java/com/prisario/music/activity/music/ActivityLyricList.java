/*
 * Shows the lyric or subtitle files that can go with one media item and lets the user pick among
 * them. The item arrives in the launch intent. bindView then sets up the toolbar, list, search
 * box, source spinner and index bar, with labels chosen by whether the item is music, and starts
 * the first load. Each load reads the spinner, looks up files on a background executor, and hands
 * them to the adapter on the UI thread, where the current search filter is applied again. Typing
 * in the search box only refilters the items already loaded; changing the spinner or calling
 * loadData runs a fresh load.
 */
package com.prisario.music.activity.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.entity.LyricFile;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomSpinner;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.WindowUtils;

import android.text.TextUtils;

import app.progress.ProgressDialog;
import dialog2.BaseDialog;

import app.skin.Theme;
import app.skin.ThemeManager;
import app.media.music.ui.view.EmptyStateHelper;
import app.util3.AppUtils;
import app.index.IndexBarController;
import app.lyrics.task.LyricLoader;
import app.schedule.AppHelper;
import app.ui2.MultiActionHandler;
import app.ui4.LyricListAdapter;
import app.event.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class ActivityLyricList extends BaseMediaActivity implements TextWatcher, AdapterView.OnItemClickListener {
    private Toolbar toolbar;
    private CustomSpinner spinner;
    public LyricListAdapter adapter;
    public EmptyStateHelper emptyView;
    public IndexBarController indexer;

    @Override
    protected boolean interceptBeforeSetContentView(Bundle bundle) {
        // Both extras come from start. Without the item the method returns true instead of
        // deferring to the base class, because bindView uses mediaItem with no null check of its
        // own.
        if (getIntent() != null) {
            this.mediaItem = getIntent().getParcelableExtra("KEY_MUSIC");
            isMain = getIntent().getBooleanExtra("KEY_IS_MAIN", false);
        }
        if (mediaItem == null) {
            return true;
        }
        return super.interceptBeforeSetContentView(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lyric_list;
    }

    @Override
    protected void bindView(View view, Bundle bundle) {
        ThemeManager.getInstance().getCurrentTheme();
        WindowUtils.fitStatusBar(view.findViewById(R.id.status_bar_space));
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(mediaItem.isMusic() ? R.string.lyrics_selection : R.string.subtitles_selection);
        toolbar.setNavigationOnClickListener(view1 -> onBackPressed());
        toolbar.inflateMenu(R.menu.menu_activity_lyric_list);
        toolbar.setOnMenuItemClickListener(new MultiActionHandler(this, 6));
        MusicRecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter = new LyricListAdapter(this, getLayoutInflater()));
        emptyView = new EmptyStateHelper(recyclerView, (LinearLayout) view.findViewById(R.id.layout_list_empty));
        emptyView.setEmptyText(getString(mediaItem.isMusic() ? R.string.no_lrc_1 : R.string.no_subtitles_found));
        EditText editText = view.findViewById(R.id.search_edit_text);
        editText.setHint(mediaItem.isMusic() ? R.string.search_lyric : R.string.search_subtitle);
        editText.addTextChangedListener(this);
        spinner = view.findViewById(R.id.main_info_spinner);
        spinner.setEntriesResourceId(mediaItem.isMusic() ? R.array.search_lyric_array : R.array.search_subtitle_array);
        spinner.setOnItemClickListener(this);
        RecyclerIndexBar indexBar = view.findViewById(R.id.recyclerview_index);
        // onRelease detaches this controller from the list's scroll listeners.
        indexer = new IndexBarController(recyclerView, indexBar);
        // The first load runs last because it reads the spinner and fills the adapter, both of
        // which are set up above.
        loadLyrics();
    }

    public MediaItem mediaItem;
    private boolean isMain;

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Null or empty text gives the keyword "", which clears the filter. Other text is
        // lowercased, so typing "Love" filters with "love".
        String keyword = TextUtils.isEmpty(editable) ? "" : editable.toString().toLowerCase();
        adapter.filterLyrics(keyword);
    }

    @Override
    @Subscriber
    public void onThemeChanged(Theme event) {
        super.onThemeChanged(event);
        ThemeManager.getInstance().applyRecursive(toolbar, event, null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Any spinner pick triggers a reload, because the selected entry decides where the loader
        // searches.
        loadLyrics();
    }

    private void showWaiting() {
        ProgressDialog.showMessage(this, getString(R.string.common_waiting));
    }

    private void hideProgress() {
        BaseDialog.dismissAll();
    }

    /** Reloads the list (after a lyric file was renamed or deleted). */
    @Override
    public void loadData() {
        loadLyrics();
    }

    public void loadLyrics() {
        // The selection is read on the UI thread before the task starts, so the background work
        // uses the entry chosen when the load began.
        final int selection = spinner.getSelection();
        final Context context = getApplicationContext();
        showWaiting();
        AppHelper.getExecutor().execute(() -> {
            List<LyricFile> lyricFiles;
            // Entry 0 searches with findLocal on the item alone. Any other entry uses findAll,
            // which also takes the context.
            if (selection == 0) {
                lyricFiles = LyricLoader.findLocal(mediaItem);
            } else {
                lyricFiles = LyricLoader.findAll(context, mediaItem);
            }
            runOnUiThread(() -> {
                // The result can arrive after the screen is closed, and this check keeps a
                // destroyed activity from touching its dialog and adapter.
                if (!isDestroyed()) {
                    hideProgress();
                    adapter.items = lyricFiles;
                    // Refiltering with the adapter's stored keyword keeps whatever the user has
                    // typed in effect on the freshly loaded items.
                    adapter.filterLyrics(adapter.filter);
                }
            });
        });
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        indexer.recyclerView.removeOnScrollListener(indexer);
        // Closes the waiting dialog if the activity is released while a load is still running.
        hideProgress();
    }

    public static void start(Activity activity, MediaItem item, boolean isMain) {
        Intent i = new Intent(activity, ActivityLyricList.class);
        i.putExtra("KEY_MUSIC", item);
        i.putExtra("KEY_IS_MAIN", isMain);
        // The caller gets the result under request code 13800.
        activity.startActivityForResult(i, 13800);
    }
}
