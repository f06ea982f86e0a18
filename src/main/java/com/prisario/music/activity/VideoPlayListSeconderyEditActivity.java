/*
 * Lets the user multi-select videos from one media set and apply a bulk action to the selection:
 * add to a playlist, share, favorite, delete or hide. The set comes from the intent extra
 * "KEY_EDIT_SET" before the layout is set, with c_2.x(1, this) as the fallback. A
 * VideoListFragment in selection mode is hosted here, and its adapter's selectedItems list is the
 * selection that every action reads. Most actions set the active flag of the MediaDataSource2
 * singleton first, and select-all fills that singleton's data. The singleton is reset when the
 * activity is destroyed.
 */
package com.prisario.music.activity;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import app.video.overlay.ActivityClickListener;
import app.video.overlay.MediaDataSource2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.video.VideoPlayListActivity;

import drawable.DrawableTint;

import app.common.BaseSingleDbQuery;
import app.playback2.PlayerController;
import app.gift2.GiftDbManager;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.tasks.ColorMath;
import app.thread.CommonUtils;
import app.schedule.AppHelper;
import app.ui4.DispatchRunnable;
import app.video.ui.VideoListAdapter;
import app.video.ui.VideoListFragment;
import app.media.db.MediaDbManager;
import app.media.tasks.PlaylistUpdateTask;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayListSeconderyEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Restored by tag or newly created in bindView; onClick reads the selection from its adapter.
     */
    public VideoListFragment selectFragment;
    public static final int defaultFlag = 0;
    /**
     * Not null once interceptBeforeSetContentView has run, because of the fallback there;
     * onContentViewReady and the hide action read its mediaSetId.
     */
    public MediaSet mediaSet;
    /**
     * Gets no click listener here; select-all reads its selected state to decide whether to select
     * every item or clear the selection.
     */
    public AppCompatImageView doneButton;
    public CustomToolbarLayout toolbarLayout;


    /**
     * Runs before the layout exists, so mediaSet is ready for bindView, which passes it to the
     * fragment, and for onContentViewReady.
     */
    @Override
    public final boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mediaSet = getIntent().getParcelableExtra("KEY_EDIT_SET");
        }
        // Covers both a missing intent and an intent without the extra.
        if (mediaSet == null) mediaSet = c_2.x(1, this);
       return super.interceptBeforeSetContentView(savedInstanceState);

    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_activity_play_list_item_edit;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("videoCheckBox".equals(tag)) {

            Drawable checked_none = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked_none);
            Drawable checked_bg = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked_bg);

            if (checked_bg != null) {
                // Only the background is tinted with the accent colour, so the check mark on top
                // keeps its own colour.
                DrawableTint.applyTint(checked_bg, ColorStateList.valueOf(theme.getAccentColor()));
            }

            Drawable checked = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked);

            // Layer order matters: the tinted background is drawn first and the check mark over
            // it.
            LayerDrawable checkedDrawable = new LayerDrawable(new Drawable[]{checked_bg, checked});
            StateListDrawable bg = new StateListDrawable();
            bg.addState(BaseSingleDbQuery.stateSelectedEnabled, checkedDrawable);
            // A StateListDrawable uses the first state that matches, and the empty state set
            // matches every state, so this fallback must be added after the selected-and-enabled
            // state.
            bg.addState(BaseSingleDbQuery.emptyStateSet, checked_none);
            ((ImageView) view).setImageDrawable(bg);
            return true;
        } else if ("bottomBackgroundColor".equals(tag)) {
            // Alpha 0x0D is about 5% black for light mode, and 0x33 is about 20% black for dark
            // mode.
            view.setBackgroundColor(theme.isLightMode() ? 0x0D000000 : 0x33000000);
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }


    @Override
    public final void onContentViewReady() {
        super.onContentViewReady();
        // For set id 3 the favorite button gets no click listener and is only greyed out: a black
        // filter with alpha 0x61 (about 38%) on the icon, and the theme's selected-overlay colour
        // on the text.
        if (mediaSet.mediaSetId == 3) {
            LinearLayout view = findViewById(R.id.favorite);
            ImageView imageView = (ImageView) view.getChildAt(0);
            imageView.setColorFilter(0x61000000);
            TextView textView = (TextView) view.getChildAt(1);
            textView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getSelectedOverlay());
        } else {
            findViewById(R.id.favorite).setOnClickListener(this);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void bindView(View inflateView, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.select_media, 0), R.drawable.vector_menu_back, new ActivityClickListener(this, 23));
        View layoutVIew = getLayoutInflater().inflate(R.layout.layout_video_play_list_edit_title, null);
        ThemeManager.getInstance().applyWithInterpreter(layoutVIew, this);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        toolbarLayout.getToolbar().addView(layoutVIew,params);

        findViewById(R.id.ll_selectAll).setOnClickListener(this);

        doneButton = findViewById(R.id.select_media_done);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.hide).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        // The fragment is added only when none is already restored under its class-name tag.
        // commitAllowingStateLoss does not throw if state was already saved.
        selectFragment = (VideoListFragment) getSupportFragmentManager().findFragmentByTag(VideoListFragment.class.getName());
        if (selectFragment == null) {
            selectFragment = VideoListFragment.newInstance(mediaSet, true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment_container, selectFragment, VideoListFragment.class.getName()).commitAllowingStateLoss();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the MediaDataSource2 state that onClick filled while this screen was open.
        MediaDataSource2.getInstance().reset();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add) {

            MediaDataSource2.getInstance().active = true;
            // An empty selection shows a toast and stops the action.
            if (selectFragment != null && selectFragment.adapter.selectedItems.size() == 0) {
                CommonUtils.showToastResId(R.string.select_videos_is_blank, this);
                return;
            }
            // The adapter's own list is passed for add and share. Hide receives a new copy
            // instead.
            VideoPlayListActivity.startWithItems(this, selectFragment.adapter.selectedItems);

        } else if (id == R.id.share) {
            MediaDataSource2.getInstance().active = true;
            if (selectFragment != null && selectFragment.adapter.selectedItems.size() == 0) {
                CommonUtils.showToastResId(R.string.select_videos_is_blank, this);
                return;
            }
            app.util3.AppUtils.shareItemsViaChooser(this, selectFragment.adapter.selectedItems);
        } else if (id == R.id.ll_selectAll) {
            VideoListFragment fragment = selectFragment;
            // The toggle follows doneButton's selected state. For example, with 5 items and the
            // button not selected, selectAll is true and both lists end with the same 5 items.
            boolean selectAll = !doneButton.isSelected();
            ArrayList selected = fragment.adapter.selectedItems;
            if (selected != null) {
                // The adapter selection and the shared data source are cleared together, so the
                // two never hold different items after this branch.
                selected.clear();
                MediaDataSource2.getInstance().clearItems();
                if (selectAll) {
                    VideoListAdapter adapter = fragment.adapter;
                    adapter.selectedItems.addAll(adapter.copyItems());
                    MediaDataSource2 dataSource = MediaDataSource2.getInstance();
                    ArrayList items = (ArrayList) fragment.adapter.copyItems();
                    ((List) dataSource.data).addAll(items);
                }
                // Called in both directions, so the title count also updates after clearing.
                VideoListAdapter.refreshTitle(fragment.adapter);
            }
        } else if (id == R.id.favorite) {
            MediaDataSource2.getInstance().active = true;
            if (selectFragment != null && selectFragment.adapter.selectedItems.size() == 0) {
                CommonUtils.showToastResId(R.string.select_videos_is_blank, this);
                return;
            }
            ArrayList favorites = selectFragment.adapter.selectedItems;
            // Runs PlaylistUpdateTask(3, 2, favorites) in one database transaction. Its target
            // holds an Integer result, and a null target counts as 0.
            GiftDbManager result = MediaDbManager.getInstance().runInTransaction(new PlaylistUpdateTask(3, 2, favorites));
            int ret = result.target == null ? 0 : (Integer) result.target;
            // A non-zero result shows set_fav_tips and zero shows list_contains_music. Only a
            // positive result notifies the player.
            CommonUtils.showToastResId(ret != 0 ? R.string.set_fav_tips : R.string.list_contains_music, this);
            if (ret > 0)
                PlayerController.notifyStatusChanged();
        } else if (id == R.id.delete) {
            MediaDataSource2.getInstance().active = false;
            if (selectFragment != null && selectFragment.adapter.selectedItems.size() == 0) {
                CommonUtils.showToastResId(R.string.select_videos_is_blank, this);
                return;
            }
            // Delete work runs off the main thread on the IO executor through
            // DispatchRunnable(this, 20).
            AppHelper.getIoExecutor().execute(new DispatchRunnable(this, 20));

        } else if (id == R.id.hide) {
            MediaDataSource2.getInstance().active = false;
            if (selectFragment != null && selectFragment.adapter.selectedItems.size() == 0) {
                CommonUtils.showToastResId(R.string.select_videos_is_blank, this);
                return;
            }
            // Set id -14 goes to e_2.o0 and every other set to e_2.p0. Both get a fresh copy of
            // the selection, so later changes to the adapter's list do not reach it.
            if (mediaSet.mediaSetId != -14)
                e_2.p0(this, new ArrayList<>(selectFragment.adapter.selectedItems), 1);
            else
                e_2.o0(this, new ArrayList<>(selectFragment.adapter.selectedItems), 1);

        }

    }
}
