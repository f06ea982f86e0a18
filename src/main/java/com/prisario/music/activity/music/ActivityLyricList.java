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
import com.prisario.mediaplayer.lyric.entity.LyricFile;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomSpinner;
import com.prisario.music.view.index.IndexBarController;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.WindowUtils;

import android.text.TextUtils;

import app.progress.ProgressDialog;
import dialog2.BaseDialog;

import app.media.music.dialog.lyric.LyricDialog;
import app.media.music.manager.lyric.MediaLyricBinder;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.media.music.ui.view.EmptyStateHelper;
import app.util3.AppUtils;
import app.media.music.util.LyricIcons;
import app.media.player.lyric.LyricLoader;
import app.media.player.thread.BackgroundExecutor;
import app.event.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists lyric files (audio) or subtitle files (video) for one media item. Picking a row binds that
 * file to the item and finishes with result code 1.
 */
public class ActivityLyricList extends BaseMediaActivity implements TextWatcher, AdapterView.OnItemClickListener {
    private Toolbar toolbar;
    private CustomSpinner spinner;
    private LyricAdapter adapter;
    private EmptyStateHelper emptyStateHelper;
    private IndexBarController indexController;

    @Override
    protected boolean interceptBeforeSetContentView(Bundle bundle) {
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
        // Every toolbar menu item opens the lyric browser for the same media item; the item id is
        // not checked.
        toolbar.setOnMenuItemClickListener(item -> {
            ActivityLyricBrowser.start(ActivityLyricList.this, mediaItem);
            return true;
        });
        MusicRecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter = new LyricAdapter(getLayoutInflater()));
        emptyStateHelper = new EmptyStateHelper(recyclerView, (LinearLayout) view.findViewById(R.id.layout_list_empty));
        emptyStateHelper.setEmptyText(getString(mediaItem.isMusic() ? R.string.no_lrc_1 : R.string.no_subtitles_found));
        EditText editText = view.findViewById(R.id.search_edit_text);
        editText.setHint(mediaItem.isMusic() ? R.string.search_lyric : R.string.search_subtitle);
        editText.addTextChangedListener(this);
        spinner = view.findViewById(R.id.main_info_spinner);
        spinner.setEntriesResourceId(mediaItem.isMusic() ? R.array.search_lyric_array : R.array.search_subtitle_array);
        spinner.setOnItemClickListener(this);
        RecyclerIndexBar indexBar = view.findViewById(R.id.recyclerview_index);
        indexController = new IndexBarController(recyclerView, indexBar);
        // This must run after spinner, emptyStateHelper and indexController are set. loadLyrics
        // reads the spinner, and filter uses the other two.
        loadLyrics();
    }

    private MediaItem mediaItem;
    private boolean isMain;

    /**
     * The holder keeps the LyricFile from its last bind, so click and long click act on whatever
     * file the row shows now.
     */
    private class LyricViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView albumView;
        TextView titleView;
        TextView artistView;
        LyricFile lyricFile;

        public LyricViewHolder(View itemView) {
            super(itemView);
            albumView = itemView.findViewById(R.id.music_item_album);
            titleView = itemView.findViewById(R.id.music_item_title);
            artistView = itemView.findViewById(R.id.music_item_artist);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The result is set before finish so the startActivityForResult caller receives 1.
            // finish only schedules teardown, so the binding below still runs.
            setResult(1);
            finish();
            if (isMain) {
                MediaLyricBinder.setMainLyric(mediaItem, lyricFile.getPath());
            } else {
                MediaLyricBinder.setLyric(mediaItem, lyricFile.getPath());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            LyricDialog.newInstance(lyricFile).show(getSupportFragmentManager(), null);
            return true;
        }
    }

    /**
     * lyricFiles is the full loaded list, and filteredFiles is the visible subset. Adapter
     * positions always index filteredFiles.
     */
    private class LyricAdapter extends RecyclerView.Adapter<LyricViewHolder> {
        private List<LyricFile> lyricFiles;
        private final List<LyricFile> filteredFiles;
        private String keyword = "";
        private LayoutInflater inflater;

        public LyricAdapter(LayoutInflater layoutInflater) {
            this.inflater = layoutInflater;
            this.filteredFiles = new ArrayList<>();
        }

        @Override
        public LyricViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.activity_lyric_list_item, parent, false);
            ThemeManager.getInstance().apply(view);
            return new LyricViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LyricViewHolder holder, int position) {
            LyricFile lyricFile = filteredFiles.get(position);
            holder.titleView.setText(lyricFile.getName());
            // Highlight the current search keyword in the title
            holder.titleView.setText(AppUtils.highlightMatch(ThemeManager.getInstance().getCurrentTheme().getHighlightColor(), lyricFile.getName(), adapter.getKeyword()));
            holder.artistView.setText(lyricFile.getParentPath());
            holder.lyricFile = lyricFile;
            holder.albumView.setImageResource(LyricIcons.getIconRes(lyricFile.getType()));
        }

        /**
         * The current keyword is reapplied, so a reload from a spinner change or a file change
         * keeps the search the user typed.
         */
        public void setLyricFiles(List<LyricFile> lyricFiles) {
            this.lyricFiles = lyricFiles;
            filter(keyword);
        }

        @Override
        public int getItemCount() {
            return filteredFiles != null ? filteredFiles.size() : 0;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public String getKeyword() {
            return keyword;
        }

        /**
         * Names are lowercased before matching, but the keyword is not, so callers pass it already
         * lowercased. An empty keyword keeps every file with a non-null name, and files with a
         * null name are always dropped. For example, keyword "lrc" matches "Song.LRC".
         */
        public void filter(String keyword) {
            this.keyword = keyword;
            filteredFiles.clear();
            if (lyricFiles != null) {
                for (LyricFile musicItem : lyricFiles) {
                    if (musicItem.getName() != null && musicItem.getName().toLowerCase().contains(keyword)) {
                        filteredFiles.add(musicItem);
                    }
                }
            }
            notifyDataSetChanged();
            // The empty view is toggled on every filter, including before the first load, when
            // lyricFiles is null and nothing matches.
            if (getItemCount() == 0) {
                emptyStateHelper.showEmpty();
            } else {
                emptyStateHelper.hideEmpty();
            }
            indexController.updateIndex(filteredFiles);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is lowercased here because filter compares it against lowercased names and does
        // no lowercasing itself.
        String keyword = TextUtils.isEmpty(editable) ? "" : editable.toString().toLowerCase();
        adapter.filter(keyword);
    }

    @Override
    @Subscriber
    public void onThemeChanged(Theme event) {
        super.onThemeChanged(event);
        ThemeManager.getInstance().applyToolbarTheme(toolbar, event);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        loadLyrics();
    }

    private void showWaiting() {
        ProgressDialog.showMessage(this, getString(R.string.common_waiting));
    }

    private void hideProgress() {
        BaseDialog.dismissAll();
    }

    @Subscriber
    public void onLyricFinished(ActivityLyricBrowser.LyricBrowserFinishedEvent event) {
        finish();
    }

    @Subscriber
    public void onLyricFileChanged(LyricDialog.LyricFileChangedEvent event) {
        // The path is moved only when the media item was bound to the file the dialog changed, so
        // the item does not keep the old path.
        if (mediaItem.getLyricPath() != null && mediaItem.getLyricPath().equals(event.getOldPath())) {
            mediaItem.setLyricPath(event.getNewPath());
        }
        loadLyrics();
    }

    public void loadLyrics() {
        // The selection and an application context are captured on the UI thread before the
        // background task runs. The worker never touches the spinner.
        final int selection = spinner.getSelection();
        final Context context = getApplicationContext();
        showWaiting();
        BackgroundExecutor.getExecutor().execute(() -> {
            List<LyricFile> lyricFiles;
            if (selection == 0) {
                lyricFiles = LyricLoader.findLocal(mediaItem);
            } else {
                lyricFiles = LyricLoader.findAll(context, mediaItem);
            }
            runOnUiThread(() -> {
                // If the activity was destroyed during loading, the result is dropped;
                // onActivityDestroy dismisses the progress dialog instead.
                if (!isDestroyed()) {
                    hideProgress();
                    adapter.setLyricFiles(lyricFiles);
                }
            });
        });
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        indexController.release();
        // This dismisses the waiting dialog if the activity dies while a load is still running.
        hideProgress();
    }

    public static void start(Activity activity, MediaItem item, boolean isMain) {
        Intent i = new Intent(activity, ActivityLyricList.class);
        i.putExtra("KEY_MUSIC", item);
        i.putExtra("KEY_IS_MAIN", isMain);
        // Request code 13800; the caller receives result 1 only after a file is picked.
        activity.startActivityForResult(i, 13800);
    }
}
