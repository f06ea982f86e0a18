/*
 * Multi-select edit screen over the videos of a MediaSet. interceptBeforeSetContentView reads the
 * set from "KEY_EDIT_SET" and falls back to LyricIcons.getDefaultSet, so mediaSet is non-null
 * afterwards. bindView builds the toolbar, adds a select-all title view at its end, wires the
 * footer buttons and hosts a VideoListFragment created with true. Every footer action reads
 * fragment.selection. Add forwards the items to VideoPlayListActivity in add-to-list mode. Delete
 * removes the items in the background and posts a DataChangeEvent. Favorite marks them as
 * favorites. Hide hides them, or restores them for one set id. Share hands them to LockHelper.
 * setAllSelected keeps the done button's state and the count in the title in step with the
 * selection.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.k;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.PlayerManager;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.StateSets;
import com.lb.library.ToastUtil;

import app.event.EventBus;
import core.common.media.data.store.MediaLoader;
import core.common.media.event.data.DataChangeEvent;
import core.common.media.task.BackgroundExecutor;
import core.common.video.ui.page.fragment.VideoListFragment;
import core.common.video.widget.popup.MediaDeleteHelper;
import core.common.video.skin.theme.ThemeChangedEvent;
import core.common.video.skin.theme.ThemeManager;
import core.common.video.util.LockHelper;
import core.common.video.util.LyricIcons;

import java.util.ArrayList;

public class VideoPlayListSeconderyEditActivity extends BaseMediaActivity implements View.OnClickListener {
    private MediaSet mediaSet;
    private CustomToolbarLayout toolbarLayout;
    /**
     * On recreation this field is reassigned to the restored fragment, so the actions use the
     * instance that is displayed.
     */
    private VideoListFragment fragment;
    /**
     * Its selected state stands for "everything selected" and is read by the select-all click to
     * decide which way to toggle.
     */
    private AppCompatImageView doneButton;

    public static void start(Context context, MediaSet mediaSet) {
        Intent intent = new Intent(context, VideoPlayListSeconderyEditActivity.class);
        intent.putExtra("KEY_EDIT_SET", mediaSet);
        context.startActivity(intent);
    }

    public void updateTitle(int size) {
        // Counts 0 and 1 use the select_media string and larger counts use select_medias; for
        // example, size 5 gives select_medias formatted with 5.
        toolbarLayout.setTitle((size == 1 || size == 0) ? getString(R.string.select_media, size) : getString(R.string.select_medias, size));
    }

    @Override
    public void interpretTag(ThemeChangedEvent event, Object tag, View view) {
        // Only views tagged "videoCheckBox" get a rebuilt checkbox drawable; every tag still goes
        // through the base handling afterwards.
        if ("videoCheckBox".equals(tag)) {
            Drawable checkboxNone = AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_checked_none);
            Drawable checkboxBg = AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_checked_bg);
            if (checkboxBg != null) {
                // The background is wrapped before tinting so that DrawableCompat can apply the
                // theme color as a tint list.
                checkboxBg = DrawableCompat.wrap(checkboxBg);
                DrawableCompat.setTintList(checkboxBg, ColorStateList.valueOf(event.getThemeColor()));
            }
            Drawable checkboxFg = AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_checked);
            // The tinted background sits under the check mark, forming the checked image.
            Drawable checkbox = new LayerDrawable(new Drawable[]{checkboxBg, checkboxFg});
            StateListDrawable drawable = new StateListDrawable();
            // StateListDrawable uses the first entry that matches, so the checked entry must be
            // added before the default one.
            drawable.addState(StateSets.CHECKED, checkbox);
            drawable.addState(StateSets.DEFAULT, checkboxNone);
            ((ImageView) view).setImageDrawable(drawable);
        }
        super.interpretTag(event, tag, view);
    }

    @Override
    protected void bindView(View mainView, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        // The title starts at a count of 0, and the back button finishes the activity through
        // AndroidUtil.end.
        toolbarLayout.setup(this, getString(R.string.select_media, 0), R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.end(VideoPlayListSeconderyEditActivity.this);
            }
        });
        // The view is inflated without a parent, so its layout params are supplied when it is
        // added to the toolbar.
        View titleView = getLayoutInflater().inflate(R.layout.layout_video_play_list_edit_title, null);
        ThemeManager.getInstance().applyTheme(titleView, this);
        ActionBar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The select-all view is placed at the end of the toolbar and centred vertically.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        toolbarLayout.getToolbar().addView(titleView, layoutParams);
        findViewById(R.id.ll_selectAll).setOnClickListener(this);
        doneButton = findViewById(R.id.select_media_done);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.hide).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        fragment = VideoListFragment.newInstance(mediaSet, true);
        // On recreation the fragment manager restores its own fragment, so the new instance is not
        // added again and the restored one, the one shown, is used.
        if (savedInstanceState == null) {
            k ft = P().b();
            ft.q(R.id.main_fragment_container, fragment, VideoListFragment.class.getName());
            ft.h();
        } else {
            // The lookup uses the same class-name tag the fragment was added under, which keeps
            // the two in step.
            fragment = (VideoListFragment) getSupportFragmentManager().findFragmentByTag(VideoListFragment.class.getName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_play_list_item_edit;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle bundle) {
        // Guards against a missing Intent before reading the extra.
        if (getIntent() != null) {
            mediaSet = (MediaSet) getIntent().getParcelableExtra("KEY_EDIT_SET");
        }
        if (mediaSet == null) {
            // An absent or null extra falls back to a default set, so later calls to
            // mediaSet.getId() have a set to read.
            mediaSet = LyricIcons.getDefaultSet(this, 1);
        }
        return super.interceptBeforeSetContentView(bundle);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_selectAll:
                // Passes the inverse of the done button's state: when everything is selected, the
                // selection is cleared; otherwise everything is selected.
                fragment.selectAll(!doneButton.isSelected());
                break;
            case R.id.add:
                // Each action first checks for an empty selection, shows a toast and returns
                // before doing anything.
                if (fragment != null && fragment.selection.getSelectedItems().size() == 0) {
                    ToastUtil.show(this, R.string.select_videos_is_blank);
                    return;
                }
                // The selection is handed over through ObjectStore, so VideoPlayListActivity opens
                // in add-to-list mode.
                VideoPlayListActivity.startWithItems(this, fragment.selection.getSelectedItems());
                break;
            case R.id.delete:
                if (fragment != null && fragment.selection.getSelectedItems().size() == 0) {
                    ToastUtil.show(this, R.string.select_videos_is_blank);
                    return;
                }
                // Removal runs off the UI thread on a copy of the selection taken at click time.
                // A data change event is posted only if removeMedias reports success.
                final ArrayList<MediaItem> selectedItems = new ArrayList<>(fragment.selection.getSelectedItems());
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The event is posted only when removeMedias returns true, and it carries
                        // 1 with the set id.
                        if (MediaLoader.removeMedias(mediaSet.getId(), selectedItems, false)) {
                            EventBus.getInstance().post(DataChangeEvent.create(1, mediaSet.getId()));
                        }
                    }
                });
                break;
            case R.id.favorite:
                if (fragment != null && fragment.selection.getSelectedItems().size() == 0) {
                    ToastUtil.show(this, R.string.select_videos_is_blank);
                    return;
                }
                // A non-zero result shows set_fav_tips and zero shows list_contains_music;
                // listeners are notified only for a positive result.
                int favorIndex = MediaLoader.setFavorites(3, fragment.selection.getSelectedItems());
                ToastUtil.show(this, favorIndex != 0 ? R.string.set_fav_tips : R.string.list_contains_music);
                if (favorIndex > 0) {
                    PlayerManager.getInstance().notifyFavoriteChanged();
                }
                break;
            case R.id.hide:
                if (fragment != null && fragment.selection.getSelectedItems().size() == 0) {
                    ToastUtil.show(this, R.string.select_videos_is_blank);
                    return;
                }
                // A set id of -14 restores the selected items and any other id hides them; both
                // casts need getSelectedItems to return an ArrayList.
                if (mediaSet.getId() == -14) {
                    MediaDeleteHelper.restore(this, (ArrayList<MediaItem>) fragment.selection.getSelectedItems(), 1);
                } else {
                    MediaDeleteHelper.hide(this, (ArrayList<MediaItem>) fragment.selection.getSelectedItems(), 1);
                }
                break;
            case R.id.share:
                if (fragment != null && fragment.selection.getSelectedItems().size() == 0) {
                    ToastUtil.show(this, R.string.select_videos_is_blank);
                    return;
                }
                // Share has the same empty-selection guard and passes the live selection list.
                LockHelper.share(this, fragment.selection.getSelectedItems());
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onThemeChanged(ThemeChangedEvent event) {
        super.onThemeChanged(event);
    }

    @Override
    protected void setupFooter(View footerView) {
        super.setupFooter(footerView);
        // For set id 3, the favorite button is greyed out with a dim icon filter and the theme's
        // disabled text color, and it gets no click listener. This relies on the footer's first
        // child being an ImageView and its second a TextView.
        if (mediaSet.getId() == 3) {
            LinearLayout linearLayout = findViewById(R.id.favorite);
            ImageView iamgeView = (ImageView) linearLayout.getChildAt(0);
            iamgeView.setColorFilter(0x61000000);
            TextView textView = (TextView) linearLayout.getChildAt(1);
            textView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getDisabledTextColor());
        } else {
            // Only sets other than id 3 wire the favorite button, so only they can reach the
            // favorite case in onClick.
            findViewById(R.id.favorite).setOnClickListener(this);
        }
    }

    public void setAllSelected(boolean allSelected) {
        // The button is updated first so that the next select-all click toggles correctly; the
        // title is recounted only when the fragment, its selection and the list all exist.
        doneButton.setSelected(allSelected);
        if (fragment != null && fragment.selection != null && fragment.selection.getSelectedItems() != null) {
            updateTitle(fragment.selection.getSelectedItems().size());
        }
    }
}
