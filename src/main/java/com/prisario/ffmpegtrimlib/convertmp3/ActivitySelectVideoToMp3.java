/*
 * Lets the user pick a video for the audio converter through a ViewPager of two pages: a folder
 * page and an all-videos page. The folder page has its own inner tabIndex, with 0 for the folder
 * list and 1 for the videos inside a folder. The toolbar has a title mode and a search mode. Each
 * change in the search field is stored in keyWord and sent to the current page by searchMatching.
 * The same keyword is sent again when the page changes, and it is kept across saved instance
 * state. Back on the folder page's inner video list returns to its folder list instead of leaving.
 */
package com.prisario.ffmpegtrimlib.convertmp3;

import ui.library.SelectMediaFragment;
import ui.library.VideoOrFolderFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elift.hdplayer.R;
import com.google.android.material.tabs.TabLayout;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.mediaplayer.view.commen.MyTabLayout;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;

import app.ui.PlaylistManager;

import adapter.TabPagerAdapter;

import app.dialog.VideoMenuDialog;

import java.util.ArrayList;
import java.util.List;


import app.util3.AppUtils;

import app.schedule.AppHelper;

import dialog2.BaseDialog;

import app.video.ui.SelectVideoFolderFragment;

import app.progress.ProgressDialog;

import app.tasks.ColorMath;

import app.skin.ThemeManager;

public class ActivitySelectVideoToMp3 extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, TextWatcher, ViewPager.OnPageChangeListener {
    private static final String KEY_VIDEO_SET = "KEY_VIDEO_SET";
    private EditText editText;
    private CustomToolbarLayout mCustomToolbarLayout;
    private VideoOrFolderFragment mFragmentSelectVideoFolder;
    private SelectMediaFragment mFragmentSelectVideo;
    /**
     * Position of the selected tab, updated in onTabSelected; 0 is the folder page.
     */
    private int mCurrentIndex = 0;

    /**
     * Last page that received the keyword; onPageSelected compares against it so each page switch
     * filters once.
     */
    private int curPageIndex;//当前ViewPager的页卡
    private TabPagerAdapter mAdapter;

    private LinearLayout titleLayout1;
    private LinearLayout titleLayout2;
    private TextView tvSelectNum;
    private ImageView searchView;
    private ImageView sortView;

    private MyTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Current search text, kept in step with the edit text by onTextChanged and saved under
     * "editString".
     */
    private String keyWord = "";

    public static void open(Context context) {
        context.startActivity(new Intent(context, ActivitySelectVideoToMp3.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_select_layout;
    }

    @Override
    public boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public void bindView(View controlView, Bundle savedInstanceState) {
        mCustomToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        // The toolbar back arrow goes through onBackPressed, so onHandleBackPressed gets to handle
        // it first.
        mCustomToolbarLayout.setupToolbar(this, null, R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View toolbarView = getLayoutInflater().inflate(R.layout.layout_select_media_title, null);
        androidx.appcompat.widget.Toolbar.LayoutParams layoutParams = new androidx.appcompat.widget.Toolbar.LayoutParams(androidx.appcompat.widget.Toolbar.LayoutParams.MATCH_PARENT,
                androidx.appcompat.widget.Toolbar.LayoutParams.WRAP_CONTENT);
        // Places the inflated title view at the end of the toolbar, vertically centred.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        mCustomToolbarLayout.getToolbar().addView(toolbarView, layoutParams);

        tvSelectNum = toolbarView.findViewById(R.id.title1_text);
        tvSelectNum.setText(R.string.more_audio_converter);
        titleLayout1 = toolbarView.findViewById(R.id.layout_title1);
        titleLayout2 = toolbarView.findViewById(R.id.layout_title2);

        searchView = toolbarView.findViewById(R.id.title1_search);
        searchView.setOnClickListener(this);
        toolbarView.findViewById(R.id.title2_clear).setOnClickListener(this);
        sortView = toolbarView.findViewById(R.id.select_media_sort);
        sortView.setOnClickListener(this);
        toolbarView.findViewById(R.id.select_media_done).setOnClickListener(this);

        toolbarView.findViewById(R.id.select_media_done).setVisibility(View.GONE);

        editText = toolbarView.findViewById(R.id.title2_edittext);
        editText.addTextChangedListener(this);
        // Text is black on the alternate theme and white otherwise; the hint uses the same colour
        // at 50% alpha.
        editText.setTextColor(ThemeManager.getInstance().getCurrentTheme().isAlternate() ? Color.BLACK : Color.WHITE);
        editText.setHintTextColor(ThemeManager.getInstance().getCurrentTheme().isAlternate() ? ColorMath.applyAlpha(0.5f, Color.BLACK) : ColorMath.applyAlpha(0.5f, Color.WHITE));
        // The highlight colour follows the theme's accent colour.
        editText.setHighlightColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());//选择填写内容后的颜色


        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator_drawable);
        viewPager = findViewById(R.id.select_media_view_pager);

        final int tableCount = 1;
        ArrayList<Fragment> fragmentList = new ArrayList<>(tableCount);
        mFragmentSelectVideoFolder = new VideoOrFolderFragment();
        Bundle bundle = new Bundle();
        // The folder fragment gets a null "set" argument.
        bundle.putParcelable("set", null);
        mFragmentSelectVideoFolder.setArguments(bundle);
        // The all-videos page is created with the keyword current at bind time.
        mFragmentSelectVideo = SelectMediaFragment.newInstance(null, null, keyWord);
        fragmentList.add(mFragmentSelectVideoFolder);
        fragmentList.add(mFragmentSelectVideo);

        ArrayList<String> titleList = new ArrayList<>(tableCount);
        titleList.add(getString(R.string.folder_video));
        titleList.add(getString(R.string.all_video));


        mAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        // Listeners are added before the adapter and tabs are set up, so the first page selection
        // is reported here too.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(mAdapter);


        // mCurrentIndex starts at 0, so the folder page is shown first.
        viewPager.setCurrentItem(mCurrentIndex);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title1_search) {
            // Switches to search mode: the title row and sort and search icons are hidden, then
            // the edit text gets focus and the keyboard.
            titleLayout1.setVisibility(View.GONE);
            titleLayout2.setVisibility(View.VISIBLE);
            sortView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            AppUtils.showKeyboard(this, editText);
            app.util2.AppUtils.setCursorColor(editText, ThemeManager.getInstance().getCurrentTheme().getAccentColor());
        } else if (id == R.id.title2_clear) {
            String inputTxt = editText.getText().toString().trim();
            // Clear closes search mode only when the field is already empty; with text such as
            // "abc" the first press empties it and the second press returns to the title row.
            if (inputTxt.isEmpty()) {
                titleLayout2.setVisibility(View.GONE);
                titleLayout1.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
            }
            editText.clearFocus();
            AppUtils.hideKeyboard(this, editText);
            app.util2.AppUtils.setActivityLightMode(this, AppHelper.autoRetry);
            // Setting empty text fires onTextChanged, which runs searchMatching with "" on the
            // current page.
            editText.setText("");
            sortView.setVisibility(View.VISIBLE);
        } else if (id == R.id.select_media_sort) {
            // Menu mode 1 is used only for the folder list of the folder page; the inner video
            // list and the all-videos page use mode 2.
            if (mCurrentIndex != 0 || mFragmentSelectVideoFolder.tabIndex != 0) {
                new VideoMenuDialog(this, 2).show(v);
            } else {
                new VideoMenuDialog(this, 1).show(v);
            }
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mCurrentIndex = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // A non-empty saved keyword reopens the search row; the null checks cover views that
            // are not yet bound.
            keyWord = savedInstanceState.getString("editString", "");
            if (!TextUtils.isEmpty(keyWord)) {
                if (titleLayout1 != null) titleLayout1.setVisibility(View.GONE);
                if (titleLayout2 != null) titleLayout2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("editString", keyWord);
        }
    }

    @Override
    public boolean onHandleBackPressed() {
        // Only the folder page showing its inner video list consumes back, by switching to inner
        // tab 0; otherwise false leaves back to the default handling.
        if (mCurrentIndex == 0) {
            if (mFragmentSelectVideoFolder.tabIndex == 1) {
                if (mFragmentSelectVideoFolder.tabIndex == 1) {
                    mFragmentSelectVideoFolder.switchTab(0, null);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit filters the current page at once.
        if (s != null) {
            keyWord = s.toString();
            searchMatching(keyWord);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages filter on their own, so a newly selected page gets the current keyword;
        // curPageIndex starts at 0, matching the first page.
        if (position != curPageIndex) {
            searchMatching(keyWord);
            curPageIndex = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /***
     * 搜索匹配过滤
     */
    private void searchMatching(String content) {
        // On the folder page the keyword is first stored on the fragment as editString; the inner
        // fragment, if one exists, is filtered by its tab: folders for 0, items otherwise. A null
        // inner fragment only gets the stored keyword.
        if (getCurrentFragment() instanceof VideoOrFolderFragment) {//第一页
            ((VideoOrFolderFragment) getCurrentFragment()).editString = content;
            BaseFragment fragment = ((VideoOrFolderFragment) getCurrentFragment()).currentFragment;
            if (fragment != null) {
                int index = ((VideoOrFolderFragment) getCurrentFragment()).tabIndex;
                if (index == 0) {
                    ((SelectVideoFolderFragment) fragment).filterFolders(content);
                } else {
                    ((SelectMediaFragment) fragment).filterItems(content);
                }
            }
        } else if (getCurrentFragment() instanceof SelectMediaFragment) {
            ((SelectMediaFragment) getCurrentFragment()).filterItems(content);
        }
    }

    /**
     * 获取当前的Fragment
     *
     * @return 返回ViewPager当前加载的Fragment
     */
    @Nullable
    public Fragment getCurrentFragment() {
        try {
            // The page is found by the tag the adapter builds from the pager id and current item;
            // any exception gives null, so searchMatching then does nothing.
            return getSupportFragmentManager().findFragmentByTag(mAdapter.fragmentTag(viewPager.getId(), viewPager.getCurrentItem()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared PlaylistManager item list when this screen is destroyed.
        PlaylistManager.getInstance().items.clear();
    }


    /**
     * 移除进度条
     */
    private void dismissProgressDialog() {
        // dismissAll closes every BaseDialog, not only the progress dialog.
        BaseDialog.dismissAll();
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        ProgressDialog.showMessage(this, getString(R.string.common_waiting));
    }
}
