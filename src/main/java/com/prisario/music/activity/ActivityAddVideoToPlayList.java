/*
 * Lets the user pick videos to add to a media set. Two pager pages do the browsing: a folder
 * browser (VideoOrFolderFragment) and a flat list of all videos (SelectMediaFragment). A custom
 * toolbar title switches between a count of the selection and a search box. Each keystroke stores
 * the keyword and pushes it into whichever page fragment is current, and a page change pushes it
 * again. The picked items live in PlaylistManager's shared list: the title shows its size on each
 * SelectChangedEvent, Done hands the work to a background task, and the list is cleared when the
 * screen goes for good.
 */
package com.prisario.music.activity;

import ui.library.SelectMediaFragment;
import ui.library.VideoOrFolderFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import app.hidemedia.DispatchRunnable;

import color.ColorUtil;

import app.video.overlay.ActivityClickListener;

import com.elift.hdplayer.R;
import com.google.android.material.tabs.TabLayout;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.mediaplayer.view.commen.MyTabLayout;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.viewpager.RtlViewPager;

import app.ui.PlaylistManager;

import adapter.TabPagerAdapter;

import app.dialog.VideoMenuDialog;

import app.model.SelectChangedEvent;

import app.progress.ProgressDialog;

import app.schedule.AppHelper;

import app.skin.Theme;
import app.skin.ThemeManager;

import app.thread.CommonUtils;

import app.util2.AppUtils;

import app.video.ui.SelectVideoFolderFragment;

import app.event.Subscribe;

import tasks.WorkerThread;

import java.util.ArrayList;
import android.view.Gravity;
import android.graphics.Color;

public class ActivityAddVideoToPlayList extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, TextWatcher, ViewPager.OnPageChangeListener {
    public static final int defaultTab;
    public MediaSet mediaSet;
    public SelectMediaFragment allVideoFragment;
    /**
     * Last page handled by onPageSelected; starts at 0, the page the pager opens on.
     */
    public int selectedPage;
    public RtlViewPager viewPager;
    public VideoOrFolderFragment folderFragment;
    public EditText searchEdit;
    public LinearLayout titleLayout1;
    public TextView titleText;
    public ImageView searchButton;
    public LinearLayout titleLayout2;
    public CustomToolbarLayout toolbarLayout;
    public MyTabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    /**
     * Current search text; saved and restored under "editString", never null.
     */
    public String searchKeyword = "";
    /**
     * Tab position kept in sync by onTabSelected; 0 is the folder page, 1 the all-videos page.
     */
    public int currentTab = 0;

    /**
     * Passes the set under "KEY_VIDEO_SET", the key interceptBeforeSetContentView reads back.
     */
    public static void start2(BActivity activity, MediaSet mediaSet) {
        Intent intent = new Intent(activity, ActivityAddVideoToPlayList.class);
        intent.putExtra("KEY_VIDEO_SET", mediaSet);
        activity.startActivity(intent);
    }

    public final Fragment getCurrentFragment() {
        try {
            // Finds the page fragment by the tag TabPagerAdapter gives it from the pager id and
            // position. Any failure returns null, which the callers treat as no match.
            return getSupportFragmentManager().findFragmentByTag(TabPagerAdapter.fragmentTag(viewPager.getId(), (long) viewPager.getCurrentItem()));
        } catch (Exception e7) {
            e7.printStackTrace();
            return null;
        }
    }

    /**
     * For the folder page, it keeps the keyword on the fragment and then filters that fragment's
     * inner child. With tabIndex 0 it filters the folder list, otherwise the media list. If there
     * is no inner child yet, only editString is stored. On the all-videos page it filters
     * directly; for example "cat" calls filterItems("cat").
     */
    public final void searchMatching(String str) {
        if (getCurrentFragment() instanceof VideoOrFolderFragment) {
            VideoOrFolderFragment videoOrFolderFragment = (VideoOrFolderFragment) getCurrentFragment();
            videoOrFolderFragment.editString = str;
            BaseFragment currentFragment = videoOrFolderFragment.currentFragment;
            if (currentFragment != null) {
                if (videoOrFolderFragment.tabIndex == 0) {
                    SelectVideoFolderFragment selectVideoFolderFragment = (SelectVideoFolderFragment) currentFragment;
                    selectVideoFolderFragment.filterFolders(str);
                } else {
                    SelectMediaFragment selectMediaFragment = (SelectMediaFragment) currentFragment;
                    selectMediaFragment.filterItems(str);
                }
            }
        } else if (getCurrentFragment() instanceof SelectMediaFragment) {
            ((SelectMediaFragment) getCurrentFragment()).filterItems(str);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void bindView(View view, Bundle bundle) {
        toolbarLayout = (CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout);
        // No title is passed: the custom title view added below takes the toolbar's place for
        // that.
        toolbarLayout.setupToolbar(this, null, R.drawable.vector_menu_back, new ActivityClickListener(this, 1));
        View inflate = getLayoutInflater().inflate(R.layout.layout_select_media_title, null);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title view fills the toolbar's width, with its content at the end and centred
        // vertically.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        toolbarLayout.getToolbar().addView(inflate, layoutParams);
        titleText = (TextView) inflate.findViewById(R.id.title1_text);
        titleLayout1 = (LinearLayout) inflate.findViewById(R.id.layout_title1);
        titleLayout2 = (LinearLayout) inflate.findViewById(R.id.layout_title2);
        searchButton = (ImageView) inflate.findViewById(R.id.title1_search);
        searchButton.setOnClickListener(this);
        inflate.findViewById(R.id.title2_clear).setOnClickListener(this);
        inflate.findViewById(R.id.select_media_sort).setVisibility(View.GONE);
        inflate.findViewById(R.id.select_media_done).setOnClickListener(this);
        searchEdit = (EditText) inflate.findViewById(R.id.title2_edittext);
        searchEdit.addTextChangedListener(this);
        // -1 is opaque white as an ARGB int. The hint uses the same white with alpha 127.
        searchEdit.setTextColor(-1);
        searchEdit.setHintTextColor(ColorUtil.withAlpha(-1, 127));
        searchEdit.setHighlightColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
        tabLayout = (MyTabLayout) findViewById(R.id.tab_layout);
        viewPager = (RtlViewPager) findViewById(R.id.select_media_view_pager);
        // The list order fixes the page order: 0 is the folder browser and 1 the all-videos list.
        // The titles below follow the same order, and the currentTab == 0 checks rely on it.
        ArrayList arrayList = new ArrayList(1);
        VideoOrFolderFragment videoOrFolderFragment = new VideoOrFolderFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("set", mediaSet);
        videoOrFolderFragment.setArguments(arguments);
        folderFragment = videoOrFolderFragment;
        allVideoFragment = SelectMediaFragment.newInstance(mediaSet, mediaSet, searchKeyword);
        arrayList.add(folderFragment);
        arrayList.add(allVideoFragment);
        ArrayList arrayList2 = new ArrayList(1);
        arrayList2.add(getString(R.string.folder_video));
        arrayList2.add(getString(R.string.all_video));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), arrayList, arrayList2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // currentTab is still 0 here, so the pager opens on the folder page.
        viewPager.setCurrentItem(currentTab);
        // Builds the tabs from the adapter's titles. The listener added next keeps currentTab in
        // step with the selected tab.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        // A recreated screen shows the count of the selection it kept.
        if (bundle != null) {
            onSelectChange(null);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_video_select_layout;
    }

    @Override
    public final boolean interceptBeforeSetContentView(Bundle bundle) {
        if (getIntent() != null) {
            // interceptBeforeSetContentView returns true at once when the intent carries no media
            // set, instead of deferring to the base class.
            mediaSet = (MediaSet) getIntent().getParcelableExtra("KEY_VIDEO_SET");
        }
        if (mediaSet == null) {
            return true;
        }
        return super.interceptBeforeSetContentView(bundle);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        // Edit texts tagged "dialogEditText" get black text in light mode, white otherwise, and
        // accent-coloured highlights. Returning true marks the tag as handled; any other tag goes
        // to the base class.
        if ("dialogEditText".equals(obj)) {
            CommonUtils.applyEditTextColors((EditText) view, theme.isLightMode() ? Color.BLACK : Color.WHITE, theme.getAccentColor());
            return true;
        }
        return super.interpretTag(theme, obj, view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_media_done:
                MediaSet mediaSet = this.mediaSet;
                // A set with id -14 takes its own path: a runnable on the IO executor, with no
                // waiting dialog. Any other set, or none, shows the waiting message and starts a
                // WorkerThread.
                if (mediaSet == null || mediaSet.mediaSetId != -14) {
                    ProgressDialog.showMessage(this, getString(R.string.common_waiting));
                    new WorkerThread(this, 1).start();
                    return;
                }
                AppHelper.getIoExecutor().execute(new DispatchRunnable(this, 23));
                return;
            case R.id.select_media_sort:
                // "input_method" is Context.INPUT_METHOD_SERVICE; the keyboard is hidden before
                // the menu opens.
                if (((InputMethodManager) getSystemService("input_method")).isActive()) {
                    app.util3.AppUtils.hideKeyboard(this, searchEdit);
                }
                // Menu variant 1 shows when the folder page is showing its folder list; variant 2
                // shows in every other case.
                if (currentTab == 0 && folderFragment.tabIndex == 0) {
                    new VideoMenuDialog(this, 1).show(view);
                    return;
                } else {
                    new VideoMenuDialog(this, 2).show(view);
                    return;
                }
            // Swaps the title row for the search row, then focuses the edit text and raises the
            // keyboard.
            case R.id.title1_search:
                titleLayout1.setVisibility(View.GONE);
                titleLayout2.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                app.util3.AppUtils.showKeyboard(this, searchEdit);
                AppUtils.setCursorColor(searchEdit, ThemeManager.getInstance().getCurrentTheme().getAccentColor());
                return;
            case R.id.title2_clear:
                // The first tap on a non-empty box only empties it: setText("") reaches
                // onTextChanged, which resets the keyword and filters again. A tap on an already
                // blank box also returns to the title row.
                if (searchEdit.getText().toString().trim().isEmpty()) {
                    titleLayout2.setVisibility(View.GONE);
                    titleLayout1.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                }
                searchEdit.clearFocus();
                app.util3.AppUtils.hideKeyboard(this, searchEdit);
                AppUtils.setActivityLightMode(this, AppHelper.autoRetry);
                searchEdit.setText("");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The shared selection list is emptied when the screen goes, but kept when it is recreated
        // after a configuration change: the restored pages take it back.
        if (!isChangingConfigurations()) {
            PlaylistManager.getInstance().items.clear();
        }
    }

    @Override
    public final boolean onHandleBackPressed() {
        // On the folder page, while it shows a folder's contents (tabIndex 1), back returns to the
        // folder list and is consumed. Otherwise false leaves back handling to the base class.
        if (currentTab == 0 && folderFragment.tabIndex == 1) {
            folderFragment.switchTab(0, null);
            return true;
        }
        return false;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
        // The keyword is applied again only on a real page change, so the newly current page shows
        // the same filter.
        int i2 = this.selectedPage;
        if (i != i2) {
            searchMatching(this.searchKeyword);
            this.selectedPage = i;
        }
    }

    @Override // android.app.Activity
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle != null) {
            // Restores the keyword. If it is non-empty, the search row is shown instead of the
            // title row; the layouts are null-checked in case they were never bound.
            searchKeyword = bundle.getString("editString", "");
            if (!TextUtils.isEmpty(this.searchKeyword)) {
                LinearLayout linearLayout = titleLayout1;
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }
                LinearLayout linearLayout2 = titleLayout2;
                if (linearLayout2 != null) {
                    linearLayout2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override // android.app.Activity
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stored under the same "editString" key that onRestoreInstanceState reads.
            bundle.putString("editString", searchKeyword);
        }
    }

    @Subscribe
    public void onSelectChange(SelectChangedEvent selectChangedEvent) {
        TextView textView = titleText;
        // Shows the size of the shared selection list; with 3 videos picked, select_media is
        // formatted with 3.
        textView.setText(getString(R.string.select_media, new Object[]{Integer.valueOf(PlaylistManager.getInstance().items.size())}));
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        currentTab = tab.getPosition();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Every change to the text updates the stored keyword and filters the current page at
        // once.
        if (charSequence != null) {
            searchKeyword = charSequence.toString();
            searchMatching(searchKeyword);
        }
    }

    static {
        defaultTab = 0;
    }
}
