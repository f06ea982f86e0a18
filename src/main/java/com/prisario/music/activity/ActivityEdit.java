/*
 * Provides a batch-selection screen over the items of one MediaSet. It loads the list off the main
 * thread, shows it in a MusicEditAdapter and applies the bottom-bar actions to the current
 * selection. mediaSetId chooses among three modes: -14 (labels become unlock, delete and share),
 * playlist ids 1 and 3 (remove and share), and every other id. Those modes decide the labels set
 * in bindView, the actions in onClick and the loader in loadDataInBackgroundThread. The adapter
 * reports selection counts back through onSelectedCountChanged, which keeps the toolbar title and
 * select-all state in step.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.hidemedia.HideMediaUtils;

import app.common.BaseSingleDbQuery;

import app.video.overlay.ActivityClickListener;

import app.ui.placeholder.PlaceholderStateView;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.playback.PlaybackController;

import adapter.MusicEditAdapter;
import adapter.OnSelectedCountListener;

import app.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

import app.thread.CommonUtils;
import app.util2.AppUtils;

import app.ui.misc.ActionRunnable;

import app.video.ui.MusicControlFragment;
import app.video.ui.VideoToAudioControlFragment;

import app.data.PairHolder;

import dialog.SelectedMedia;

import app.dialog.CommonDialog;

import app.progress.ProgressDialog;

import app.task.TaskExecutor;

import app.menu.MediaItemPopupMenu;

import app.sort.MediaSorter;

import app.model2.PlaybackFilter;

import app.skin.AbstractTheme;
import app.skin.Theme;



import dialog2.BaseDialog;

public class ActivityEdit extends BaseActivity implements View.OnClickListener, OnSelectedCountListener {
    public Toolbar toolbar;
    public ImageView selectAllButton;
    public MusicRecyclerView recyclerView;
    public MusicEditAdapter adapter;
    public PlaceholderStateView emptyViewHelper;
    public MediaSet mediaSet;
    public boolean isPlaylist;
    public MediaItem mediaItem;
    public boolean firstLoad = true;
    public boolean fromPlayList = false;

    /**
     * The extras "set", "music" and "fromPlayList" are the keys bindView reads back. mediaItem may
     * be null, meaning nothing is preselected.
     */
    public static void startEdit(BActivity activity, MediaSet set, MediaItem mediaItem, boolean fromPlayList) {
        Intent intent = new Intent(activity, ActivityEdit.class);
        intent.putExtra("set", set);
        intent.putExtra("music", mediaItem);
        intent.putExtra("fromPlayList", fromPlayList);
        activity.startActivity(intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_music_edit;
    }

    @Override
    public final void bindView(View view, Bundle instanceState) {
        mediaSet = getIntent().getParcelableExtra("set");
        // Without a set, id -1 is used. That matches neither -14 nor a playlist id, and the
        // adapter's last argument (id > 0) is false.
        if (mediaSet == null) {
            mediaSet = new MediaSet(-1);
        }
        isPlaylist = mediaSet.mediaSetId == 1 || mediaSet.mediaSetId == 3;
        mediaItem = getIntent().getParcelableExtra("music");
        fromPlayList = getIntent().getBooleanExtra("fromPlayList", false);
        AppUtils.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.batch_edit);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 4));
        View rightView = getLayoutInflater().inflate(R.layout.layout_select_all, null);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        toolbar.addView(rightView, layoutParams);
        selectAllButton = rightView.findViewById(R.id.main_info_selectall);
        selectAllButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MusicEditAdapter(recyclerView, getLayoutInflater(), mediaSet, mediaSet.mediaSetId > 0);
        adapter.countListener = this;

        // The passed item is preselected before the adapter is attached. The listener is called by
        // hand so the toolbar title already shows a count of 1.
        if (mediaItem != null) {
            adapter.selectedItems.add(mediaItem);
            adapter.notifyDataSetChanged();
            OnSelectedCountListener listener = adapter.countListener;
            if (listener != null) {
                listener.onSelectedCountChanged(adapter.selectedItems.size());
            }
        }
        recyclerView.setAdapter(adapter);
        emptyViewHelper = new PlaceholderStateView(recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        emptyViewHelper.emptyMessage = getString(R.string.no_music_enqueue);

        findViewById(R.id.main_info_add).setOnClickListener(this);
        findViewById(R.id.main_info_play).setOnClickListener(this);
        findViewById(R.id.main_info_more).setOnClickListener(this);
        findViewById(R.id.main_info_enqueue).setOnClickListener(this);
        findViewById(R.id.main_info_favourite).setOnClickListener(this);

        // Only the hidden (-14) and playlist modes relabel the bottom buttons; all other sets keep
        // the layout's own icons and texts.
        if (mediaSet.mediaSetId == -14) {
            ((ImageView) findViewById(R.id.main_info_add_image)).setImageResource(R.drawable.vector_menu_safe2);
            ((TextView) findViewById(R.id.main_info_add_text)).setText(R.string.video_unlock);
            ((ImageView) findViewById(R.id.main_info_favourite_image)).setImageResource(R.drawable.vector_title_delete);
            ((TextView) findViewById(R.id.main_info_favourite_text)).setText(R.string.video_delete);
            ((ImageView) findViewById(R.id.main_info_more_image)).setImageResource(R.drawable.vector_editor_share);
            ((TextView) findViewById(R.id.main_info_more_text)).setText(R.string.share);
        } else if (isPlaylist) {
            ((ImageView) findViewById(R.id.main_info_favourite_image)).setImageResource(R.drawable.vector_editor_remove);
            ((TextView) findViewById(R.id.main_info_favourite_text)).setText(R.string.remove);
            ((ImageView) findViewById(R.id.main_info_more_image)).setImageResource(R.drawable.vector_editor_share);
            ((TextView) findViewById(R.id.main_info_more_text)).setText(R.string.share);
        }
        // Fragments are added only on a fresh start. After recreation the fragment manager
        // restores them, so replacing again would rebuild both controllers.
        if (instanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.music_controller_container, new MusicControlFragment(), MusicControlFragment.class.getName())
                    .replace(R.id.video_controller_container, new VideoToAudioControlFragment(), VideoToAudioControlFragment.class.getName()).commitAllowingStateLoss();
        }
        // Sets controller visibility from the current player type once, before any PairHolder
        // event arrives.
        onMediaDisplayChanged(new PairHolder(PlaybackController.getInstance().playerType));
        loadData();
    }

    @Override
    public void onClick(View view) {
        // The selection is copied first, so clearSelection in a case below does not empty the list
        // handed to the playback calls.
        ArrayList<MediaItem> list = new ArrayList<>(adapter.selectedItems);
        switch (view.getId()) {
            case R.id.main_info_selectall:
                // Select-all does nothing on an empty list. Otherwise it flips the button's
                // selected state and applies the new state to every row.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                view.setSelected(!view.isSelected());
                adapter.selectAll(view.isSelected());
                break;
            case R.id.main_info_add:
                if (list.isEmpty()) {
                    CommonUtils.showToastResId(R.string.select_musics_empty, this);
                    return;
                }
                // Hidden items go to e_2.o0. Any other set opens VideoPlayListActivity with the
                // selection.
                if (mediaSet.mediaSetId == -14) {
                    e_2.o0(this, list, 0);
                } else {
                    VideoPlayListActivity.startWithItems(this, list);
                }
                break;
            case R.id.main_info_enqueue:
                if (list.isEmpty()) {
                    CommonUtils.showToastResId(R.string.select_musics_empty, this);
                    return;
                }
                // Enqueueing shows the count, adds the items via addItemsAt with 2, then drops the
                // selection.
                CommonUtils.showToastSafe(this, 0, getString(R.string.enqueue_msg_count, list.size()));
                PlaybackController.getInstance().addItemsAt(this, 2, list);
                clearSelection();
                break;
            case R.id.main_info_favourite:
                if (list.isEmpty()) {
                    CommonUtils.showToastResId(R.string.select_musics_empty, this);
                    return;
                }
                // Hidden items get dialog type 1 with only the list. Playlists get type 2 with the
                // set too, so the dialog knows what to remove from. Other sets run
                // ActionRunnable(2) in the background behind a waiting dialog.
                if (mediaSet.mediaSetId == -14) {
                    SelectedMedia selectedMedia = new SelectedMedia();
                    selectedMedia.list = list;
                    CommonDialog.newInstance(1, selectedMedia).show(getSupportFragmentManager(), null);
                } else if (isPlaylist) {
                    SelectedMedia selectedMedia = new SelectedMedia();
                    selectedMedia.set = mediaSet;
                    selectedMedia.list = list;
                    CommonDialog.newInstance(2, selectedMedia).show(getSupportFragmentManager(), null);
                } else {
                    ProgressDialog.showMessage(this, getString(R.string.common_waiting));
                    TaskExecutor.execute(new ActionRunnable(2, this, list));
                }
                break;
            case R.id.main_info_more:
                if (list.isEmpty()) {
                    CommonUtils.showToastResId(R.string.select_musics_empty, this);
                    return;
                }
                // Playlists and hidden items share directly through a chooser. Other sets open a
                // popup menu anchored to the tapped button.
                if (isPlaylist || mediaSet.mediaSetId == -14) {
                    app.util3.AppUtils.shareItemsViaChooser(this, list);
                } else {
                    MediaItemPopupMenu menu = new MediaItemPopupMenu(this, mediaSet, list);
                    menu.show(view);
                }
                break;
            case R.id.main_info_play:
                if (list.isEmpty()) {
                    CommonUtils.showToastResId(R.string.select_musics_empty, this);
                    return;
                }
                CommonUtils.showToastSafe(this, 0, getString(R.string.edit_play_tips, list.size()));
                // Plays the selection by passing it to insertQueue with 0 and 5, then shows the
                // count and clears the selection like enqueue.
                PlaybackController.getInstance().insertQueue(0, 5, list);
                clearSelection();
                break;
        }
    }

    @Override
    public final void onSelectedCountChanged(int count) {
        // Select-all shows as selected only when every row is selected and there is at least one.
        // For example, 3 of 3 is true, while 0 of 0 and 2 of 3 are false.
        selectAllButton.setSelected(count > 0 && count == adapter.getItemCount());
        // A count of 1 uses the singular string; every other count, including 0, uses the plural
        // one.
        if (count == 1) {
            toolbar.setTitle(getString(R.string.select_music, count));
        } else {
            toolbar.setTitle(getString(R.string.select_musics, count));
        }
    }

    /**
     * Clears the button, the adapter's selection and the rows, then reports a count of 0 so the
     * title updates too.
     */
    public final void clearSelection() {
        selectAllButton.setSelected(false);
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
        OnSelectedCountListener listener = adapter.countListener;
        if (listener != null) {
            listener.onSelectedCountChanged(adapter.selectedItems.size());
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK clears the selection; other results leave it as it
        // was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            clearSelection();
        }
    }

    @Override
    public final Object loadDataInBackgroundThread(Object params) {
        // Hidden items are fetched with getHiddenMusic(true) and sorted with sorter (0, -14). Sets
        // opened from a playlist load through e_2.h0, and all others through e_2.d0.
        if (mediaSet.mediaSetId == -14) {
            ArrayList<MediaItem> list = HideMediaUtils.getHiddenMusic(true);
            MediaSorter.createSorter(0, -14).sort(list);
            return list;
        }
        if (fromPlayList) {
            return e_2.h0(mediaSet);
        }
        return e_2.d0(0, mediaSet, true);
    }

    @EventHandler
    public void onMusicListChanged(PlaybackFilter filter) {
        // Lists are reloaded only for filters where isNotSingle() is true.
        if (filter.isNotSingle()) {
            loadData();
        }
    }

    @Override
    public final void onDataLoaded(Object params, Object result) {
        List<MediaItem> dataList = (List<MediaItem>) result;
        adapter.setItems(dataList);
        // Scrolling to the preselected item happens only on the first load, so later reloads keep
        // the user's position. Position 0 is already in view, and -1 means the item is absent, so
        // both are skipped.
        if (firstLoad) {
            firstLoad = false;
            if (mediaItem != null) {
                int position = dataList.indexOf(mediaItem);
                if (position > 0) {
                    recyclerView.scrollToPosition(position);
                }
            }
        }
        // An empty result shows the placeholder and then closes the screen, since there is nothing
        // to edit.
        if (adapter.getItemCount() == 0) {
            emptyViewHelper.showEmpty();
            finish();
        } else {
            emptyViewHelper.hideEmpty();
        }
    }

    @EventHandler
    public void onMediaDisplayChanged(PairHolder pairHolder) {
        // Index 4 shows the music controller and 3 the video controller; any other index hides
        // both.
        switch (pairHolder.pair.index) {
            case 4:
                findViewById(R.id.music_controller_container).setVisibility(View.VISIBLE);
                findViewById(R.id.video_controller_container).setVisibility(View.GONE);
                break;
            case 3:
                findViewById(R.id.music_controller_container).setVisibility(View.GONE);
                findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
                break;
            default:
                findViewById(R.id.music_controller_container).setVisibility(View.GONE);
                findViewById(R.id.video_controller_container).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onThemeChanged(final Theme theme) {
        super.onThemeChanged(theme);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View look) {
        if ("selectAll".equals(tag)) {
            theme.reset();
            ColorStateList colorStateList;
            // With a theme color of 0, the tint runs from tertiary to secondary color. Otherwise
            // it runs from secondary to the theme color.
            if (theme.getThemeColor() == 0) {
                colorStateList = BaseSingleDbQuery.buildSelectedColorStateList(((AbstractTheme) theme).getTertiaryColor(), theme.getSecondaryColor());
            } else {
                colorStateList = BaseSingleDbQuery.buildSelectedColorStateList(theme.getSecondaryColor(), theme.getThemeColor());
            }
            ImageViewCompat.setImageTintList((ImageView) look, colorStateList);
            return true;
        } else if ("bottomDivider".equals(tag)) {
            // The divider is recolored only when both the theme and the background are light. The
            // tag is still reported as handled otherwise, so the base class does not style it.
            if (theme.isLightTheme() && theme.isLightBackground()) {
                look.setBackgroundColor(0x1A000000);
            }
            return true;
        } else if ("bottomMenuItem".equals(tag)) {
            // The ripple is translucent white on dark backgrounds and translucent black on light
            // ones.
            look.setBackground(app.util4.CommonUtils.createRectRipple(0, !((AbstractTheme) theme).isLightBackground() ? 0x26FFFFFF : 0x1A000000));
            return true;
        } else if ("bottomMenuText".equals(tag)) {
            // Text and image views get the same three-state list, so icons and labels in the
            // bottom bar change state together.
            if (look instanceof TextView) {
                ((TextView) look).setTextColor(BaseSingleDbQuery.buildThreeStateColorList(theme.getContentColor(), theme.getContentColor(), ((AbstractTheme) theme).getTertiaryColor()));
            } else if (look instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) look, BaseSingleDbQuery.buildThreeStateColorList(theme.getContentColor(), theme.getContentColor(), ((AbstractTheme) theme).getTertiaryColor()));
            }
            return true;
        }
        return super.interpretTag(theme, tag, look);
    }

    @Override
    public final void onDestroy() {
        // Open dialogs are dismissed before the base teardown runs.
        BaseDialog.dismissAll();
        super.onDestroy();
    }
}
