/*
 * Privacy area with two tabs, hidden videos and hidden music, each a list fragment held by a
 * TabPagerAdapter on the view pager. loadInBackground refetches the hidden video and music sets;
 * it is triggered from onViewCreated and again on every PlaybackFilter event. The static
 * selectedTab keeps the chosen page across new instances of the fragment, and a tab change rebinds
 * the floating button. onResume shows or hides the security-question tip from stored prefs. While
 * LockTimeoutTracker.unlockPending is set, onResume also closes dialogs and popups and replaces
 * this fragment with PrivacyLockFragment.
 */
package app.video.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.elift.hdplayer.R;
import com.google.android.material.tabs.TabLayout;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.mediaplayer.view.commen.MyTabLayout;
import com.prisario.music.activity.video.LockActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.AppWallView;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.prisario.music.view.viewpager.RtlViewPager;

import java.util.ArrayList;

import adapter.TabPagerAdapter;
import app.hidemedia.HideMediaUtils;
import app.lock.LockTimeoutTracker;
import app.model2.PlaybackFilter;
import app.schedule.AppHelper;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.ui.misc.ActionRunnable;
import app.ui.misc.PlayerPrefs;
import dialog2.BaseDialog;
import popup.BasePopupWindow;
import app.crop.CropCompleteCallback;
import app.event.Subscribe;

public class PrivacyTabsFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    public ArrayList videoSets;
    public ArrayList audioSets;
    public TabPagerAdapter pagerAdapter;
    public CustomFloatingActionButton fab;
    /**
     * Static, so it outlives this instance. 0 is the video page and 1 the music page, matching the
     * order in which pages are added in onViewCreated.
     */
    public static int selectedTab;
    public RtlViewPager viewPager;
    public MyTabLayout tabLayout;

    public RecyclerLocationView locationView;
    public RelativeLayout questionTip;
    /**
     * Copy of the stored key_count_question_tip value, read in onViewCreated and raised on each
     * tip dismissal.
     */
    public int tipCount;
    /**
     * Gates the delayed ActionRunnable posted to the app wall view in onPrepareOptionsMenu.
     */
    public boolean appWallEnabled = true;

    @Override
    public final int getLayoutId() {
        return R.layout.video_fragment_safe;
    }

    @Override
    public final Object loadInBackground(Object extra) {
        // Both lists are replaced on every load rather than merged with the previous result.
        videoSets = HideMediaUtils.getHiddenVideos(true);
        audioSets = HideMediaUtils.getHiddenMusic(true);
        return null;
    }

    @Override
    public final void onViewCreated(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        CustomToolbarLayout toolbarLayout = rootView.findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.initToolbar((BaseActivity) activity, ((BaseActivity) activity).getString(R.string.video_left_menu_privacy));
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.safe_viewPager);

        ArrayList list = new ArrayList(1);
        // Page order here fixes the tab order. Titles are added in the same sequence, so page 0 is
        // titled all videos and page 1 audio.
        list.add(VideoListFragment.newInstance(new MediaSet(-14), false));
        list.add(MusicListFragment.newInstance(new MediaSet(-14)));
        ArrayList titleList = new ArrayList(1);
        titleList.add(((BaseActivity) activity).getString(R.string.all_video));
        titleList.add(((BaseActivity) activity).getString(R.string.video_left_menu_audio));
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), list, titleList);
        viewPager.setAdapter(pagerAdapter);
        // The remembered page is set before setupWithViewPager so the tabs open on it. This
        // fragment's listener is added only afterwards, so that initial selection does not reach
        // onTabSelected.
        viewPager.setCurrentItem(selectedTab);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setOnWindowVisibilityCallback(new CropCompleteCallback(this,18));
        // The tip's visibility is decided in onResume from this count together with QUESTION_SKIP.
        tipCount = PlayerPrefs.getInstance().prefs.getInt("key_count_question_tip", 0);
        questionTip = rootView.findViewById(R.id.rl_set_question);
        questionTip.setOnClickListener(this);
        rootView.findViewById(R.id.cancel_tip).setOnClickListener(this);

        ((BaseActivity) activity).invalidateOptionsMenu();
        startLoad(null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tip:
                // Each dismissal raises the count, and onResume hides the tip once the count
                // exceeds 3. So with skip set, a count of 3 still shows it, and the fourth
                // dismissal keeps it hidden on later resumes of this fragment.
                tipCount++;
                android.support.v4.media.b_2.r(PlayerPrefs.getInstance().prefs, "key_count_question_tip", tipCount);
                questionTip.setVisibility(View.GONE);
                break;
            case R.id.rl_set_question:
                // Opens LockActivity with the reset and reset_security extras set; the request is
                // started from the host activity with code 2020.
                Intent intent = new Intent(activity, LockActivity.class);
                intent.putExtra("reset", true);
                intent.putExtra("reset_security", true);
                ((BaseActivity) activity).startActivityForResult(intent, 2020);
                break;
        }
    }


    @Override
    public final void bindFloatingButton(CustomFloatingActionButton fab, RecyclerLocationView locationView) {
        // Stored so onTabSelected can rebind after a page change. Once the pager exists, the base
        // binding is deferred 200 ms on its message queue; before that it runs at once.
        this.fab = fab;
        this.locationView = locationView;
        if (viewPager != null) {
            viewPager.postDelayed(() -> super.bindFloatingButton(fab, locationView), 200);
        } else {
            super.bindFloatingButton(fab, locationView);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Subscribe
    public void onMediaQueueChanged(PlaybackFilter event) {
        // Any PlaybackFilter event reloads both hidden lists.
        startLoad(null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps repeated prepares from inflating the privacy menu items twice.
        menu.clear();
        MenuInflater inflater = ((BaseActivity) activity).getMenuInflater();
        inflater.inflate(R.menu.menu_fragment_privacy, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_more);
        View moreView = menuItem.getActionView();
        View moreImg = moreView.findViewById(R.id.main_title_image_more);
        moreImg.setOnClickListener(new ClickDispatcher(this,1));
        ThemeManager.getInstance().apply(moreImg);

        AppWallView appWallView = (AppWallView) menu.findItem(R.id.menu_appwall).getActionView();
        // The app wall item is shown only while AppHelper.autoRetry is true. Its delayed
        // ActionRunnable is posted 300 ms later, when the view exists and appWallEnabled is set.
        menu.findItem(R.id.menu_appwall).setVisible(AppHelper.autoRetry);
        ThemeManager.getInstance().apply(appWallView);
        if (appWallView != null && appWallEnabled) {
            appWallView.postDelayed(new ActionRunnable(24, this, appWallView), 300);
        }
    }


    @Override
    public final void onThemeChanged(Theme theme) {
        // Invalidating the menu makes onPrepareOptionsMenu run again, which reapplies the theme to
        // the more icon and the app wall view.
        super.onThemeChanged(theme);
        ((BaseActivity) activity).supportInvalidateOptionsMenu();
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Only a real change updates selectedTab and rebinds. For example, moving from tab 0 to 1
        // stores 1 and rebinds the fab if one has been bound, while reselecting tab 1 does
        // nothing.
        if (selectedTab != tab.getPosition()) {
            selectedTab = tab.getPosition();
            if (fab != null) {
                bindFloatingButton(fab, locationView);
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean skip = PlayerPrefs.getInstance().prefs.getBoolean("QUESTION_SKIP", false);
        // Visible only when QUESTION_SKIP is true and tipCount is 3 or less; with skip false the
        // tip is hidden whatever the count.
        questionTip.setVisibility(tipCount > 3 || !skip ? View.GONE : View.VISIBLE);
        // While the unlock is pending, BaseDialog.dismissAll and BasePopupWindow.dismissAll are
        // called, and a DialogFragment tagged with the activity's class name is dismissed. The
        // lock screen then replaces this fragment, and PrivacyLockFragment clears the flag once
        // the user unlocks.
        if (LockTimeoutTracker.unlockPending) {
            BaseDialog.dismissAll();
            BasePopupWindow.dismissAll(activity);
            BasePopupWindow.dismissAll(activity);
            Fragment fragment = ((BaseActivity) activity).getSupportFragmentManager().findFragmentByTag(((BaseActivity) activity).getClass().getName());
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
            ((BaseActivity) activity).openFragment(new PrivacyLockFragment(), true);
        }
    }

    /**
     * The base fragment's binding for a host with no current page: the floating button and the
     * location view are hidden.
     */
    public static void resetFloatingViews(PrivacyTabsFragment host, CustomFloatingActionButton button, RecyclerLocationView locationView) {
        // Each view is checked on its own, so either argument may be null.
        if (button != null) {
            button.setShown(false);
        }
        if (locationView != null) {
            locationView.setAllowShown(false);
        }
    }
}
