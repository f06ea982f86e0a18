/*
 * Lets the user pick audio and video items that the target MediaSet does not already hold. There
 * are two tab pages, audio first and video second. The toolbar row switches between a
 * selection-count mode and a search mode with an edit field. Each change to the search text is
 * kept in keyword, starts a background search when it is non-empty, and refreshes both pages.
 * Reloads run the same search again. The done button shows a waiting dialog and starts a worker
 * thread, while queue-change events post a UI task to the pager.
 */
package com.prisario.music.activity.video;

import app.event.EventBus;
import ui.library.SelectMediaParentFragment;
import ui.library.SelectMediaFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.google.android.material.tabs.TabLayout;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.mediaplayer.view.commen.MyTabLayout;
import com.prisario.music.activity.base.BaseActivity;

import adapter.TabPagerAdapter;

import app.event.EventHandler;

import tasks.WorkerThread;

import app.tasks.ColorMath;

import app.dialog.VideoMenuDialog;

import app.util2.AppUtils;

import app.skin.Theme;
import app.skin.ThemeManager;

import app.menu.SetSortMenu;

import app.video.ui.ClickDispatcher;
import app.video.ui.TaskRunnable;
import app.video.ui.UiActionTask;

import app.model.EnabledFlag;

import app.progress.ProgressDialog;
import app.schedule.AppHelper;

import app.thread.CommonUtils;

import app.ui.PlaylistSnapshot;

import app.model2.PlaybackFilter;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectMedia extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, TextWatcher {
    /**
     * Read from the intent before the content view is set; bindView passes it to the video page.
     */
    public MediaSet mediaSet;
    public SelectMediaParentFragment audioFragment;
    public SelectMediaFragment videoFragment;
    public ViewPager viewPager;
    /**
     * Mirrors the selected tab. 0 is the audio page, because the fragments are added audio first.
     */
    public int tabPosition = 0;
    public EditText searchEditText;

    public static final int DEFAULT_POSITION = 0;
    public ImageView searchButton;
    public CustomToolbarLayout toolbarLayout;
    public MyTabLayout tabLayout;
    public TextView titleText;
    public LinearLayout titleLayout1;
    public LinearLayout titleLayout2;

    /**
     * Last search text, kept so a reload can repeat the search.
     */
    public String keyword = "";

    /**
     * These lists are passed to the pages instead of the full lists whenever keyword is non-empty.
     */
    public final ArrayList audioSearchResults = new ArrayList();
    public final ArrayList videoSearchResults = new ArrayList();
    public List videoList = new ArrayList();
    public List audioList = new ArrayList();
    /**
     * Set in bindView and changed only in onResume; once false it stays false.
     */
    public boolean reloadOnResume;
    public List selectedAudio = new ArrayList();
    public List selectedVideo = new ArrayList();

    public static void start3(BActivity activity, MediaSet mediaSet) {
        Intent intent = new Intent(activity, ActivitySelectMedia.class);
        // interceptBeforeSetContentView reads this key, and without it the activity returns before
        // its normal setup.
        intent.putExtra("KEY_MUSIC_SET", mediaSet);
        activity.startActivity(intent);
    }

    public final void updateSelectedCount() {
        // Both selections count together; for example, 2 videos and 3 audio items show "5".
        int selectedSize = selectedVideo.size() + selectedAudio.size();
        titleText.setText(getString(R.string.some_media_selected, selectedSize + ""));
    }

    // Shows the full lists without a keyword, otherwise the search results
    public final void filterFragments(String keyword) {
        // isAdded guards against pages that were created but are not yet attached, or are already
        // detached; those are skipped.
        if (audioFragment != null && audioFragment.isAdded()) {
            if (TextUtils.isEmpty(keyword)) {
                audioFragment.updateList(keyword, audioList);
            } else {
                audioFragment.updateList(keyword, audioSearchResults);
            }
        }
        if (videoFragment != null && videoFragment.isAdded()) {
            if (TextUtils.isEmpty(keyword)) {
                videoFragment.refreshList(keyword, videoList);
            } else {
                videoFragment.refreshList(keyword, videoSearchResults);
            }
        }
    }

    @Override
    public final void bindView(View view, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, null, R.drawable.vector_menu_back, new ClickDispatcher(this, 6));
        View titleLayout = getLayoutInflater().inflate(R.layout.layout_select_media_title, null);
        // A Toolbar.LayoutParams sized to full width, with gravity END and CENTER_VERTICAL, so the
        // custom title row fills the toolbar beside the navigation icon.
        androidx.appcompat.app.ActionBar.LayoutParams params = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        toolbarLayout.getToolbar().addView(titleLayout, params);
        titleText = titleLayout.findViewById(R.id.title1_text);
        titleLayout1 = titleLayout.findViewById(R.id.layout_title1);
        titleLayout2 = titleLayout.findViewById(R.id.layout_title2);
        searchButton = titleLayout.findViewById(R.id.title1_search);
        searchButton.setOnClickListener(this);
        View clearButton = titleLayout.findViewById(R.id.title2_clear);
        clearButton.setOnClickListener(this);
        View sortView = titleLayout.findViewById(R.id.select_media_sort);
        // The sort control stays hidden.
        sortView.setVisibility(View.GONE);
        titleLayout.findViewById(R.id.select_media_done).setOnClickListener(this);
        boolean isAlternate = ThemeManager.getInstance().getCurrentTheme().isAlternate();
        searchEditText = titleLayout.findViewById(R.id.title2_edittext);
        searchEditText.addTextChangedListener(this);
        // Text and hint colours follow the theme: black on the alternate theme, white otherwise.
        if (isAlternate) {
            searchEditText.setTextColor(Color.BLACK);
            searchEditText.setHintTextColor(ColorMath.applyAlpha(0.5F, Color.BLACK));
        } else {
            searchEditText.setTextColor(Color.WHITE);
            searchEditText.setHintTextColor(ColorMath.applyAlpha(0.5F, Color.WHITE));
        }
        searchEditText.setHighlightColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.select_media_view_pager);
        ArrayList<Fragment> fragments = new ArrayList<>(1);
        audioFragment = new SelectMediaParentFragment();
        videoFragment = SelectMediaFragment.newInstance(mediaSet, mediaSet, "");
        // The order here must match the titles below and the tabPosition == DEFAULT_POSITION check
        // in onClick, which treats page 0 as audio.
        fragments.add(audioFragment);
        fragments.add(videoFragment);
        ArrayList<String> titles = new ArrayList<>(1);
        titles.add(getString(R.string.video_left_menu_audio));
        titles.add(getString(R.string.all_video));
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(tabPosition);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        // Runs the queue-change handler once at startup without waiting for an event.
        onMediaQueueChanged(new PlaybackFilter(1, -1));
        reloadOnResume = e_2.k(this);
    }

    @Override
    public final boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mediaSet = getIntent().getParcelableExtra("KEY_MUSIC_SET");
        }
        if (mediaSet == null) {
            // With no MediaSet, this returns true before the superclass is consulted.
            return true;
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("dialogEditText".equals(tag)) {
            // Light mode gets
            // black text.
            CommonUtils.applyEditTextColors((EditText) view, theme.isLightMode()
                    ? Color.BLACK : Color.WHITE, theme.getAccentColor());
            // Consumed here, so the superclass does not restyle the field.
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    // Loads all media of each type minus what the target set already holds
    @Override
    public final Object loadDataInBackgroundThread(Object extra) {
        PlaylistSnapshot data = new PlaylistSnapshot();
        // items feeds the video page and selectedItems the audio page, as mapped in onDataLoaded.
        data.items = e_2.d0(1, new MediaSet(-1), true);
        data.selectedItems = e_2.d0(0, new MediaSet(-1), true);
        // removeAll drops every element equal to one in the set's own list, including duplicates.
        data.items.removeAll(e_2.d0(1, mediaSet, false));
        data.selectedItems.removeAll(e_2.d0(0, mediaSet, false));
        return data;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title1_search:
                titleLayout1.setVisibility(View.GONE);
                titleLayout2.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                // The field gets focus before the keyboard is shown, so the keyboard attaches to
                // it.
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                app.util3.AppUtils.showKeyboard(this, searchEditText);
                AppUtils.setCursorColor(searchEditText, ThemeManager.getInstance().getCurrentTheme().getAccentColor());
                break;
            case R.id.title2_clear:
                // A tap with text only clears it, and onTextChanged then restores the full lists.
                // A tap on an empty field leaves search mode. Text of only spaces counts as empty.
                if (searchEditText.getText().toString().trim().isEmpty()) {
                    titleLayout2.setVisibility(View.GONE);
                    titleLayout1.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                } else {
                    searchEditText.setText("");
                }
                app.util3.AppUtils.hideKeyboard(this, searchEditText);
                AppUtils.setActivityLightMode(this, AppHelper.autoRetry);
                break;
            case R.id.select_media_sort:
                // The keyboard is hidden first so the popup menu is not covered.
                if (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).isActive()) {
                    app.util3.AppUtils.hideKeyboard(this, searchEditText);
                }
                if (tabPosition == DEFAULT_POSITION) {
                    new SetSortMenu(this, new MediaSet(-1), true).show(view);
                } else {
                    new VideoMenuDialog(this, 2).show(view);
                }
                break;
            case R.id.select_media_done:
                // The waiting dialog is shown before the worker thread starts.
                ProgressDialog.showMessage(this, getString(R.string.common_waiting));
                new WorkerThread(this, 2).start();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDataLoaded(Object extra, Object data) {
        PlaylistSnapshot dataList = (PlaylistSnapshot) data;
        audioList = dataList.selectedItems;
        videoList = dataList.items;
        String keyword = this.keyword;
        // A non-empty keyword is searched again in the background against the new lists.
        // filterFragments then shows the results held so far.
        if (!TextUtils.isEmpty(keyword)) {
            AppHelper.getIoExecutor().execute(new TaskRunnable(4, this, keyword));
        }
        filterFragments(keyword);
        updateSelectedCount();
        super.onDataLoaded(extra, data);
    }

    @Override
    public final boolean onHandleBackPressed() {
        // In search mode, back clears the text and returns to the count row, and true consumes the
        // press. Otherwise false lets normal back handling run.
        if (titleLayout2.getVisibility() == View.VISIBLE) {
            searchEditText.setText("");
            titleLayout2.setVisibility(View.GONE);
            titleLayout1.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    @EventHandler
    public void onMediaQueueChanged(PlaybackFilter filter) {
        // Posting to the view pager runs the task on the UI thread after any pending layout.
        viewPager.post(new UiActionTask(this, 11));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rechecked only while the flag is still true. The new value is broadcast through EventBus
        // as an EnabledFlag.
        if (reloadOnResume) {
            reloadOnResume = e_2.k(this);
            EventBus.getInstance().post(new EnabledFlag(reloadOnResume));
        }
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Only the position is stored; onClick reads it when choosing the sort menu.
        this.tabPosition = tab.getPosition();
    }

    @Override
    public final void onTextChanged(CharSequence keyword, int start, int before, int count) {
        // The CharSequence parameter is replaced by its String form, so the later casts always
        // succeed.
        keyword = keyword.toString();
        this.keyword = (String) keyword;
        if (!TextUtils.isEmpty(keyword)) {
            // Every non-empty change submits a new search to the IO executor. An empty keyword
            // submits none and filterFragments shows the full lists.
            AppHelper.getIoExecutor().execute(new TaskRunnable(4, this, (String) keyword));
        }
        // Runs on every keystroke, whether or not a search was started.
        filterFragments((String) keyword);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_select_media;
    }
}
