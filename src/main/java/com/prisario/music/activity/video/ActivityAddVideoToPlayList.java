/*
 * Collects a selection of videos across two ViewPager fragments and adds it to the playlist passed
 * in the KEY_VIDEO_SET extra. If that extra is missing, interceptBeforeSetContentView returns true
 * at once. VideoSelectManager holds the selection, and the toolbar title shows its size on each
 * SelectChangeEvent. Toolbar buttons open a sort menu, swap the title for a search field that
 * filters both fragments as the user types, and start the add on a worker thread. That thread
 * reports the result in a toast and closes the screen. The selection is cleared when the activity
 * is released.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.elift.hdplayer.R;
import com.google.android.material.tabs.TabLayout;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.PlayerManager;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.MyTabLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import app.progress.ProgressDialog;
import dialog2.BaseDialog;

import core.media.player.data.loader.MediaLoader;
import core.media.player.util.MediaItemUtil;
import core.media.video.adapter.SelectMediaPagerAdapter;
import core.media.video.ui.fragment.main.VideoFolderFragment;
import core.media.video.ui.fragment.main.VideoFolderListFragment;
import core.media.video.popup.sort.FolderSortMenu;
import core.media.video.popup.sort.MediaSortMenu;
import core.media.video.model.select.SelectChangeEvent;
import core.media.video.util.ColorUtil;
import core.media.video.model.theme.ThemeManager;
import app.event.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加视频到播放列表
 */

public class ActivityAddVideoToPlayList extends BaseMediaActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener,
        TextWatcher {
    private VideoFolderListFragment mediaListFragment;
    private VideoFolderFragment folderFragment;
    private SelectMediaPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private MediaSet mediaSet;
    /**
     * Index of the selected tab, updated by onTabSelected. Tab 0 is the folder fragment, which
     * changes how back and sort behave.
     */
    private int tabPosition = 0;
    private CustomToolbarLayout toolbarLayout;
    private MyTabLayout tabLayout;
    /**
     * The search button swaps titleLayout1 out for titleLayout2. Clearing an already blank search
     * field swaps them back.
     */
    private LinearLayout titleLayout1;
    private LinearLayout titleLayout2;
    private TextView titleText;
    private EditText searchEditText;
    /**
     * The last text typed in the search field. It starts empty.
     */
    private String searchKeyword = "";

    /**
     * The MediaSet travels as a Parcelable under KEY_VIDEO_SET, the same key that
     * interceptBeforeSetContentView reads back.
     */
    public static void start2(Context context, MediaSet mediaSet) {
        Intent intent = new Intent(context, ActivityAddVideoToPlayList.class);
        intent.putExtra("KEY_VIDEO_SET", mediaSet);
        context.startActivity(intent);
    }

    /**
     * Both fragments get the keyword, so the other tab is already filtered when the user switches
     * to it.
     */
    private void search(String keyword) {
        folderFragment.search(keyword);
        mediaListFragment.search(keyword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_select_layout;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mediaSet = getIntent().getParcelableExtra("KEY_VIDEO_SET");
        }
        // Returns true when the extra is missing and skips the base call. Otherwise the base class
        // decides.
        return mediaSet == null || super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        toolbarLayout = (CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setup(this, null, R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The custom title row is added to the toolbar at full width, with end gravity, centred
        // vertically.
        View navigation = getLayoutInflater().inflate(R.layout.layout_select_media_title, null);
        ActionBar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        toolbarLayout.getToolbar().addView(navigation, layoutParams);
        titleText = (TextView) navigation.findViewById(R.id.title1_text);
        titleLayout1 = (LinearLayout) navigation.findViewById(R.id.layout_title1);
        titleLayout2 = (LinearLayout) navigation.findViewById(R.id.layout_title2);
        navigation.findViewById(R.id.title1_search).setOnClickListener(this);
        navigation.findViewById(R.id.title2_clear).setOnClickListener(this);
        navigation.findViewById(R.id.select_media_sort).setOnClickListener(this);
        navigation.findViewById(R.id.select_media_done).setOnClickListener(this);
        searchEditText = (EditText) navigation.findViewById(R.id.title2_edittext);
        searchEditText.addTextChangedListener(this);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(ColorUtil.withAlpha(Color.WHITE, 0.5f));
        searchEditText.setHighlightColor(ThemeManager.getInstance().getCurrentTheme().getPrimaryColor());
        tabLayout = (MyTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.select_media_view_pager);
        // The fragment order must match the tab titles below: index 0 is the folder fragment and
        // index 1 is the list fragment.
        List<BaseFragment> fragmentList = new ArrayList<>(1);
        folderFragment = VideoFolderFragment.newInstance(mediaSet);
        mediaListFragment = VideoFolderListFragment.newInstance(mediaSet, mediaSet);
        fragmentList.add(folderFragment);
        fragmentList.add(mediaListFragment);
        ArrayList<String> list = new ArrayList<>(1);
        list.add(getString(R.string.folder_video));
        list.add(getString(R.string.hide_title_video));
        pagerAdapter = new SelectMediaPagerAdapter(getSupportFragmentManager(), fragmentList, list);
        viewPager.setAdapter(pagerAdapter);
        // tabPosition is still 0 here, so the pager opens on the folder tab.
        viewPager.setCurrentItem(tabPosition);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        // The selection is held by VideoSelectManager.getInstance(), outside this activity, so it
        // is cleared on release.
        VideoSelectManager.getInstance().clearSelection();
    }

    @Override
    public void onBackPressed() {
        // On the folder tab, while the fragment is selecting, back leaves selection mode instead
        // of closing the screen.
        if (tabPosition == 0 && folderFragment.isSelecting()) {
            folderFragment.exitSelection();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_media_sort:
                (tabPosition == 0 && folderFragment.getSortType() == 0
                        ? new FolderSortMenu(this)
                        : new MediaSortMenu(this)).show(view);
                break;
            case R.id.select_media_done:
                addSelectedToPlayList();
                break;
            case R.id.title1_search:
                titleLayout1.setVisibility(View.GONE);
                titleLayout2.setVisibility(View.VISIBLE);
                // The field is made focusable and given focus so typing can start at once. Its
                // cursor takes the theme's primary colour.
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                MediaItemUtil.setCursorColor(searchEditText, ThemeManager.getInstance().getCurrentTheme().getPrimaryColor());
                break;
            case R.id.title2_clear:
                // A field that is blank or holds only whitespace closes the search row. In every
                // case the text is then cleared, which fires the watcher and so runs search with
                // an empty keyword.
                if (searchEditText.getText().toString().trim().isEmpty()) {
                    titleLayout2.setVisibility(View.GONE);
                    titleLayout1.setVisibility(View.VISIBLE);
                }
                searchEditText.setText("");
                break;
        }
    }

    private void showWaiting() {
        ProgressDialog.showMessage(this, getString(R.string.common_waiting));
    }

    private void dismissWaiting() {
        // BaseDialog.dismissAll closes the waiting dialog opened by showWaiting.
        BaseDialog.dismissAll();
    }

    public void addSelectedToPlayList() {
        showWaiting();
        // Adding runs off the main thread. Dismissing the dialog and closing the screen are posted
        // back with runOnUiThread at the end, whatever the outcome.
        new Thread() {
            @Override
            public void run() {
                if (!VideoSelectManager.getInstance().getSelectedItems().isEmpty()) {
                    // result is read as the count of items added. A result of 0 gives
                    // list_contains_video, 1 gives the single-item string, and 3 gives the plural
                    // string with 3.
                    int result = MediaLoader.addItems(mediaSet.getId(), VideoSelectManager.getInstance().getSelectedItems());
                    String tips;
                    // For the set whose id is 1, each selected item's playState is set to that id,
                    // and the player's list is updated with those items.
                    if (mediaSet.getId() == 1) {
                        for (MediaItem item : VideoSelectManager.getInstance().getSelectedItems()) {
                            item.playState = mediaSet.getId();
                        }
                        PlayerManager.getInstance().updatePlayList(VideoSelectManager.getInstance().getSelectedItems());
                    }
                    if (result != 0) {
                        tips = getResources().getString(result > 1 ? R.string
                                        .multy_video_add_to_list : R.string
                                        .single_video_add_to_list
                                , result);
                    } else {
                        tips = getResources().getString(R.string.list_contains_video);
                    }
                    ToastUtil.show(ActivityAddVideoToPlayList.this, tips);
                    PlayerManager.getInstance().refresh();
                } else {
                    // An empty selection still shows the single-item string, with 0 as its
                    // argument.
                    ToastUtil.show(ActivityAddVideoToPlayList.this, getResources()
                            .getString(R.string.single_video_add_to_list, 0));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaiting();
                        // The screen closes whether or not anything was added.
                        AndroidUtil.end(ActivityAddVideoToPlayList.this);
                    }
                });
            }
        }.start();
    }

    @Subscriber
    public void onSelectChange(SelectChangeEvent event) {
        updateSelectedCount();
    }

    /**
     * The title shows the current selection size; for example, 2 selected items format
     * select_media with 2.
     */
    public void updateSelectedCount() {
        titleText.setText(getString(R.string.select_media,
                VideoSelectManager.getInstance().getSelectedItems().size()));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only the position is kept. onBackPressed and the sort button read it.
        tabPosition = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change re-runs search in both fragments with the whole current text.
        searchKeyword = s.toString();
        search(searchKeyword);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
