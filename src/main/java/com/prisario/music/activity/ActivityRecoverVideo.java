/*
 * Shows a list of videos read from the media database and lets the user select some or all of
 * them, then delete or restore the selection. bindView builds the list, adapter and empty
 * placeholder and then starts a load. loadDataInBackgroundThread runs the video query and also
 * gathers the names of pinned sets, and onDataLoaded stores the video list and toggles the
 * placeholder. The adapter is given this activity, and selectedVideos, whose size drives the
 * toolbar title and the select-all icon through updateSelection, is the selection state. Restore
 * work goes to the IO executor, and a PlaybackFilter event clears the selection and reloads.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.db.MediaDbManager;
import app.model2.PlaybackFilter;
import app.schedule.AppHelper;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.ui.placeholder.PlaceholderStateView;
import app.ui4.DispatchRunnable;
import app.ui4.RecoverVideoAdapter;
import app.util3.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.video.ShowVideoQuery;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecoverVideo extends BaseActivity implements View.OnClickListener{
    public CustomToolbarLayout toolbarLayout;
    public ImageView multiIcon;
    public MusicRecyclerView recyclerView;
    public PlaceholderStateView emptyView;
    public RecoverVideoAdapter adapter;
    /**
     * Null until onDataLoaded first runs, then replaced by every load; its size is compared
     * against the selection count to decide whether everything is selected.
     */
    public List allVideos;
    /**
     * Current selection; select-all fills it from allVideos, and both select-all and a
     * PlaybackFilter event clear it.
     */
    public final ArrayList selectedVideos = new ArrayList();
    /**
     * Names of pinned sets found during each background load; cleared at the start of every load
     * so repeated loads do not pile up duplicates.
     */
    public final ArrayList selectedNames = new ArrayList();

    @Override
    public final int getLayoutId() {
        return R.layout.layout_recover_video;
    }

    @Override
    public final void bindView(View view, Bundle bundle) {
        this.toolbarLayout = view.findViewById(R.id.custom_toolbar_layout);
        this.toolbarLayout.initToolbar(this, getString(R.string.video_setting_manage_delete_video));
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_restore).setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setFastScrollEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecoverVideoAdapter(this);
        recyclerView.setAdapter(adapter);
        // Wraps the list and the empty layout so onDataLoaded can swap between them.
        emptyView = new PlaceholderStateView(this.recyclerView, findViewById(R.id.layout_list_empty));
        emptyView.emptyImageRes = R.drawable.vector_no_video;
        emptyView.emptyMessage = getString(R.string.no_video_file_tips_main);
        // Called only after the adapter and emptyView exist, because onDataLoaded uses both.
        loadData();
    }

    @Override
    public void onClick(View view) {
        // The select-all icon acts as a toggle: if it is already selected the selection stays
        // cleared, otherwise every video is added; for example, with 5 videos and the icon off, 5
        // are selected and updateSelection(5) turns the icon on.
        if (view.getId() == R.id.multi_icon) {
            // Nothing to select or deselect while the list is empty or not yet loaded.
            if (CommonUtils.isEmptyCollection(allVideos)) {
                return;
            }
            selectedVideos.clear();
            if (!multiIcon.isSelected()) {
                selectedVideos.addAll(allVideos);
            }
            updateSelection(CommonUtils.sizeOf(selectedVideos));
        } else if (view.getId() == R.id.btn_delete) {
            if (CommonUtils.isEmptyCollection(selectedVideos)) {
                return;
            }
            // The selected list is handed to e_2.n0 together with this activity.
            e_2.n0(this, selectedVideos);
        }else if (view.getId() == R.id.btn_restore) {
            if (CommonUtils.isEmptyCollection(selectedVideos)) {
                return;
            }
            // Restore runs off the main thread on the IO executor; DispatchRunnable receives this
            // activity and the code 9.
            AppHelper.getIoExecutor().execute(new DispatchRunnable(this, 9));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_multi_select, menu);
        View findItem = menu.findItem(R.id.menu_multi_select).getActionView();
        // multiIcon exists only once the options menu is created, and updateSelection writes to
        // it.
        multiIcon = findItem.findViewById(R.id.multi_icon);
        multiIcon.setOnClickListener(this);
        // Applies the current theme to the action view so the icon matches the rest of the screen.
        ThemeManager.getInstance().apply(findItem);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onCustomEvent(Object obj) {
        // Only PlaybackFilter events matter here: the selection is cleared and the title reset
        // before the list is reloaded.
        if (((obj instanceof PlaybackFilter))) {
            selectedVideos.clear();
            updateSelection(CommonUtils.sizeOf(selectedVideos));
            loadData();
        }
    }

    /**
     * Chooses the title by count: 0 shows the default title, 1 the singular string, and any other
     * count the plural string with the number. The icon is marked selected and tinted with the
     * accent colour only when the count equals the number of loaded videos, so 3 of 3 gives the
     * accent colour and 2 of 3 the secondary text colour.
     */
    public final void updateSelection(int selectCount) {
        if (selectCount == 0) {
            toolbarLayout.setTitle(getResources().getString(R.string.video_setting_manage_delete_video));
        } else if (selectCount == 1) {
            toolbarLayout.setTitle(getResources().getString(R.string.select_video, 1));
        } else {
            toolbarLayout.setTitle(getResources().getString(R.string.select_videos, selectCount));
        }
        boolean isAllSelect = selectCount == CommonUtils.sizeOf(allVideos);
        multiIcon.setSelected(isAllSelect);
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        int color = isAllSelect ? theme.getAccentColor() : theme.getTextColorSecondary();
        multiIcon.setColorFilter(color);
        // A full refresh so every row redraws its check state from selectedVideos.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final Object loadDataInBackgroundThread(Object obj) {
        selectedNames.clear();
        Object data = MediaDbManager.getInstance().runInTransaction(new ShowVideoQuery()).target;
        List videos = data == null ? new ArrayList() : (List) data;
        List list = e_2.g0(1, 4, false);
        if (!CommonUtils.isEmptyCollection(list)) {
            for (int i = 0; i < list.size(); i++) {
                MediaSet MediaSet = (MediaSet) list.get(i);
                if (MediaSet.pinned) {
                    selectedNames.add(MediaSet.name);
                }
            }
        }
        return videos;
    }

    @Override
    public final void onDataLoaded(Object obj, Object obj2) {
        // The second argument carries the loaded list; an empty one shows the placeholder instead
        // of the list.
        allVideos = (List) obj2;
        if (CommonUtils.isEmptyCollection(allVideos)) {
            emptyView.showEmpty();
        } else {
            emptyView.hideEmpty();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        if ("videoCheckBox".equals(obj)) {
            AppUtils.applyCheckBoxState(theme, obj, view);
            return true;
        } else if ("bButton".equals(obj)) {
            int accentColor = theme.getAccentColor();
            // Gives the button a 12dp rounded ripple background filled with the theme's accent
            // colour.
            view.setBackground(CommonUtils.createRoundRectRipple(DensityUtils.dipToPixels(this, (float) 12), accentColor, 452984831));
            return true;
        } else {
            return super.interpretTag(theme, obj, view);
        }
    }
}
