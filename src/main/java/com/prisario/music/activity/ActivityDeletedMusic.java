/*
 * Lists the tracks of a fixed media set (id -18) for a batch restore or a delete of the source
 * files. The set is created before the content view and bound to a MusicEditAdapter. loadData
 * reruns on every PlaybackFilter event: the list is fetched in loadDataInBackgroundThread and
 * applied in onDataLoaded, which also toggles the empty placeholder. Selection counts update the
 * title and the select-all button, and both bottom buttons act on a copy of the current selection.
 */
package com.prisario.music.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.MusicEditAdapter;
import adapter.OnSelectedCountListener;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.thread.CommonUtils;

import dialog2.BaseDialog;
import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;

import app.ui4.MultiActionClickListener;

import app.event.EventSubscriber;

import app.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import app.model2.PlaybackFilter;

import app.ui.misc.ActionRunnable;

import app.video.overlay.ActivityClickListener;

import app.ui.placeholder.PlaceholderStateView;

import app.progress.ProgressDialog;

import app.common.BaseSingleDbQuery;

import app.skin.AbstractTheme;
import app.skin.Theme;
import app.skin.ThemeManager;

import app.util4.DensityUtils;

import utils.StatusBarUtil;

public class ActivityDeletedMusic extends BaseActivity implements OnSelectedCountListener, View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public PlaceholderStateView emptyViewHelper;
    /**
     * Created in interceptBeforeSetContentView, so it already exists when bindView builds the
     * adapter.
     */
    public MediaSet mediaSet;
    public Toolbar toolbar;
    public MusicRecyclerView recyclerView;
    public MusicEditAdapter musicAdapter;
    public ImageView selectAllButton;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_deleted_music;
    }

    @Override
    public final void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.batch_edit);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 3));
        // The select-all control is inflated into the end of the toolbar and centred vertically.
        View actionLayout = getLayoutInflater().inflate(R.layout.layout_select_all, null);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        toolbar.addView(actionLayout, params);
        selectAllButton = (ImageView) actionLayout.findViewById(R.id.main_info_selectall);
        selectAllButton.setOnClickListener(this);
        recyclerView = (MusicRecyclerView)  findViewById(R.id.recyclerview);
        LinearLayoutManager layout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        musicAdapter = new MusicEditAdapter(recyclerView, getLayoutInflater(), mediaSet, false);
        // The adapter reports selection counts back here, which drives the title and the
        // select-all state.
        musicAdapter.countListener = this;
        recyclerView.setAdapter(musicAdapter);
        // The placeholder is bound to the list and to the empty-layout stub, with the no-music
        // string as its message.
        emptyViewHelper= new PlaceholderStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        emptyViewHelper.emptyMessage = getString(R.string.music_empty);
        findViewById(R.id.restore_deleted_music).setOnClickListener(this);
        findViewById(R.id.delete_source_file).setOnClickListener(this);
        // Starts the first load directly, with null in place of an event.
        onMusicListChanged(null);
    }

    @Override
    public final void onSelectedCountChanged(int selectedCount) {
        // Select-all shows as selected only when every item is selected; an empty list (count 0)
        // never counts as all selected.
        selectAllButton.setSelected(selectedCount > 0 && selectedCount == musicAdapter.getItemCount());
        // The singular title is used for exactly one item; zero and larger counts use the plural
        // string.
        if (selectedCount == 1)
            toolbar.setTitle(getString(R.string.select_music, selectedCount));
        else
            toolbar.setTitle(getString(R.string.select_musics, selectedCount));
    }

    @Override
    public final boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Set before super runs, so the set is ready before layout binding.
        mediaSet = new MediaSet(-18);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @EventSubscriber
    public void onMusicListChanged(PlaybackFilter message) {
        loadData();
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        // Returning true claims the view; unknown tags fall through to the base theme. A zero
        // accent colour falls back to the theme's highlight colour.
        if ("selectAll".equals(tag)) {
            theme.reset();
            int accentColor = theme.getAccentColor();
            ColorStateList colorStateList;
            if (accentColor == 0) {
                int highlightColor = ((AbstractTheme) theme).getHighlightColor();
                colorStateList = BaseSingleDbQuery.buildSelectedColorStateList(theme.getTextColorSecondary(), highlightColor);
            } else {
                int textColorSecondary = theme.getTextColorSecondary();
                colorStateList = BaseSingleDbQuery.buildSelectedColorStateList(textColorSecondary, accentColor);
            }
            ImageViewCompat.setImageTintList((ImageView) view, colorStateList);
            return true;
        }
        if ("bottomButton".equals(tag)) {
            if (view instanceof TextView) {
                // The outline uses a 4dp radius, a 1.5dp stroke in the accent colour, a
                // transparent fill and the theme ripple. A view that is not a TextView is still
                // claimed but left unstyled.
                view.setBackground(app.util4.CommonUtils.createStrokedRoundRectRipple(
                        DensityUtils.dipToPixels(view.getContext(), 4),
                        DensityUtils.dipToPixels(view.getContext(), 1.5f),
                        theme.getAccentColor(), Color.TRANSPARENT, theme.getRippleColor()));
                ((TextView) view).setTextColor(theme.getTextColorPrimary());
            }
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public final Object loadDataInBackgroundThread(Object data) {
        // Runs off the main thread; the returned object is what onDataLoaded casts to a list of
        // MediaItem.
        return e_2.d0(0, mediaSet, true);
    }

    @Override
    public final void onDataLoaded(Object extra, Object data) {
        @SuppressWarnings("unchecked")
        List<MediaItem> result = (List<MediaItem>) data;
        musicAdapter.setItems(result);
        // Emptiness is judged from the adapter after setItems, not from the raw result.
        if (musicAdapter.getItemCount() == 0) {
            emptyViewHelper.showEmpty();
        } else {
            emptyViewHelper.hideEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.restore_deleted_music) {
            // The selection is copied, so later changes in the adapter don't alter the batch being
            // processed.
            final ArrayList<MediaItem> items = new ArrayList<>(musicAdapter.selectedItems);
            if (items.isEmpty()) {
                CommonUtils.showToastResId(R.string.select_musics_empty, this);
            } else {
                // A waiting dialog shows, every chosen item's mode is set to 1, and the work then
                // runs through TaskExecutor.
                ProgressDialog.showMessage(this, getString(R.string.common_waiting));
                for (MediaItem mediaItem : items) {
                    mediaItem.mode = 1;
                }
                TaskExecutor.execute(new ActionRunnable(1, this, items));
            }
        } else if (viewId == R.id.delete_source_file) {
            final ArrayList<MediaItem> items = new ArrayList<>(musicAdapter.selectedItems);
            if (items.isEmpty()) {
                CommonUtils.showToastResId(R.string.select_musics_empty, this);
            } else {
                // Deletion waits for confirmation, and the positive listener carries the copied
                // items.
                MessageDialogConfig config = com.bumptech.glide.c_2.p(this);
                config.title = getString(R.string.delete);
                config.message = getString(R.string.delete_musics);
                config.positiveText = getString(R.string.delete);
                config.negativeText = getString(R.string.cancel);
                config.positiveListener = new MultiActionClickListener(1, this, items);
                TypedDialog.showMessage(this, config);
            }
        } else if (viewId == R.id.main_info_selectall) {
            // Ignored on an empty list, so the button never shows as selected over nothing.
            if (musicAdapter.getItemCount() == 0)
                return;
            v.setSelected(!v.isSelected());
            musicAdapter.selectAll(v.isSelected());
        }
    }

    @Override
    public final void onDestroy() {
        // Any open dialogs are dismissed before the activity is torn down.
        BaseDialog.dismissAll();
        super.onDestroy();
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // The list divider styling is applied again after the base theme update.
        ThemeManager.getInstance().applyStringTag(recyclerView, "TAG_RECYCLER_DIVIDER");
    }
}
