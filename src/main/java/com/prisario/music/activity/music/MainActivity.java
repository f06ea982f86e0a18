/*
 * Hosts the main screen: three bottom tabs (video, music, privacy) swap the fragment in the main
 * content container, and two playback bars sit below it. setTabIndex marks the chosen tab and
 * calls openFragment without the back stack. openFragment then clears the back stack, replaces the
 * content, sets which playback bar shows through onMediaDisplayChanged, and rebinds the floating
 * button through resetFloatingViewState. tabIndex is saved under "main_index" and restored in
 * bindView before initViews reopens that tab. Activity results for verification, creation,
 * browsing and storage access either move between tabs or are forwarded to the fragment on screen.
 */
package com.prisario.music.activity.music;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.base.activity.ActivityHost;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.lb.library.AndroidUtil;
import com.lb.library.ClassUtil;
import com.lb.library.Logger;

import app.data.PairHolder;
import app.dialog2.ManageFilePermissionDialog;
import app.event.Subscriber;
import app.lock.LockTimeoutTracker;
import app.playback.PlaybackController;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.ui.misc.PlayerPrefs;
import app.util2.ActivityLifecycleTracker;
import app.util2.MultiTargetHandler;
import app.util3.AppUtils;
import app.video.ui.MusicControlFragment;
import app.video.ui.MusicListFragment;
import app.video.ui.PrivacyLockFragment;
import app.video.ui.PrivacyTabsFragment;
import app.video.ui.VideoMainFragment;
import app.video.ui.VideoToAudioControlFragment;

import core.media.video.util.LockHelper;
import core.media.video.util.VideoEditState;
import module.media.music.dialog.privacy.PrivacyTipDialog;
import module.media.music.util.AppPaths;
import module.media.player.lock.LockType;

public class MainActivity extends BaseMediaActivity implements View.OnClickListener {

    /**
     * Selected tab: 0 video, 1 music, 2 privacy. setTabIndex assigns it only after openFragment,
     * so during the open it still holds the previous tab.
     */
    private int tabIndex = 0;

    private LinearLayout bottomVideoLayout;
    private LinearLayout bottomMusicLayout;
    private LinearLayout bottomPrivacyLayout;
    /** The bottom tab bar (parent of the three tab layouts). */
    public View bottomLayout;

    private CustomFloatingActionButton floatButton;
    private RecyclerLocationView locationView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // Restored before initViews because initViews calls setTabIndex(tabIndex) to open the
        // saved tab.
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("main_index");

        }
        initViews(savedInstanceState);

        // Only on a fresh start. The preference is cleared before the dialog is shown, so the tip
        // appears at most once.
        if (savedInstanceState == null && PlayerPrefs.getInstance().isShowTipDialog() && LockHelper.canShowTip(this)) {
            PlayerPrefs.getInstance().setShowTipDialog(false);
            PrivacyTipDialog.newInstance().show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ComponentName c = intent.getComponent();
        // Only explicit intents whose target class extends BaseActivity are flagged as an in-app
        // jump in VideoEditState; implicit intents have no component and are not flagged.
        if (c != null && ClassUtil.isSubclass(c.getClassName(), BaseActivity.class)) {
            VideoEditState.setInnerJump(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoEditState.onActivityResume(this);
    }

    private void initViews(Bundle savedInstanceState) {
        floatButton = (CustomFloatingActionButton) findViewById(R.id.main_float_button);
        // Both views start hidden; resetFloatingViewState later binds them to whichever fragment
        // is on top.
        floatButton.setShown(false);
        locationView = (RecyclerLocationView) findViewById(R.id.recyclerview_location);
        locationView.setAllowShown(false);
        bottomVideoLayout = (LinearLayout) findViewById(R.id.bottom_video_layout);
        bottomVideoLayout.setOnClickListener(this);
        bottomMusicLayout = (LinearLayout) findViewById(R.id.bottom_music_layout);
        bottomMusicLayout.setOnClickListener(this);
        bottomPrivacyLayout = (LinearLayout) findViewById(R.id.bottom_privacy_layout);
        bottomPrivacyLayout.setOnClickListener(this);
        // The parent of the video tab is taken as the whole bottom bar, which holds all three tab
        // layouts.
        bottomLayout = (View) bottomVideoLayout.getParent();
        setTabIndex(tabIndex);
        // Only a fresh start adds the two controller fragments; after recreation the fragment
        // manager already holds them under the same tags.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.music_controller_container, new MusicControlFragment(), MusicControlFragment.class.getName());
            transaction.replace(R.id.video_controller_container, new VideoToAudioControlFragment(), VideoToAudioControlFragment.class.getName());
            transaction.commitAllowingStateLoss();
        } else if (!(getCurrentFragment() instanceof PrivacyLockFragment)) {
            // A recreated screen keeps its fragment, so openFragment returned early; the bars are set as it sets them.
            onMediaDisplayChanged(new PairHolder(PlaybackController.getInstance().playerType));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled verification falls back to the video tab. openFragment shows
        // VideoMainFragment, and setTabIndex(0) then finds the same class on top, so its own open
        // returns early and only the tab selection changes.
        if (requestCode == AppPaths.requestCodeVerify && resultCode == RESULT_CANCELED) {
            openFragment(VideoMainFragment.newInstance(true), false);
            setTabIndex(0);
        }
        // A successful creation opens the privacy tabs directly in place of the current content.
        if (requestCode == AppPaths.requestCodeCreate && resultCode == RESULT_OK) {
            openFragment(new PrivacyTabsFragment(), false);
        }
        // A browse result is only useful to the lock page; it is forwarded only when that fragment
        // is on top.
        if (requestCode == AppPaths.requestCodeBrowse && resultCode == RESULT_OK) {
            BaseFragment fragment = getCurrentFragment();
            if (fragment instanceof PrivacyLockFragment) {
                ((PrivacyLockFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        }
        // The USB permission dialog of the video folder page starts the folder picker from this
        // activity (code 42), so its answer is handed to that page by hand.
        BaseFragment current = getCurrentFragment();
        if (requestCode == 42 && current != null) {
            androidx.fragment.app.Fragment folders = current.getChildFragmentManager().findFragmentByTag(app.video.ui.VideoFolderFragment.class.getName());
            if (folders != null) {
                folders.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Android 11 and later, on return from request 111: once all-files access is granted, the
        // privacy tab opens. This matches the check in onClick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && requestCode == 111 && Environment.isExternalStorageManager() && tabIndex != 2) {
            setTabIndex(2);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void openFragment(ActivityHost fragment, boolean addToBackStack) {
        // The class name is the fragment tag, so fragments can be found by class later, as
        // onActivityResult does for the folder page.
        String name = fragment.getClass().getName();
        BaseFragment top = getCurrentFragment();
        // Opening a fragment of the same class as the top one does nothing. Repeated setTabIndex
        // calls for the same tab therefore keep the existing fragment and its state.
        if (top != null && top.getClass() == fragment.getClass()) {
            return;
        }
        // A root open empties the whole back stack, so the content container ends up holding only
        // the new fragment.
        if (!addToBackStack) {
            // pop every back stack entry
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A stacked open hides the current top instead of removing it, so it keeps its state and
        // reappears when back pops this entry. The four animations are enter, exit, pop-enter and
        // pop-exit.
        if (addToBackStack) {
            transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
            if (top != null) {
                transaction.hide(top);
            }
            transaction.add(R.id.main_content_container, fragment, name);
        } else {
            transaction.replace(R.id.main_content_container, fragment, name);
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // The lock page hides both playback bars. Every other page shows the bar that matches the
        // current player type.
        if (fragment instanceof PrivacyLockFragment) {
            findViewById(R.id.music_controller_container).setVisibility(View.GONE);
            findViewById(R.id.video_controller_container).setVisibility(View.GONE);
        } else {
            onMediaDisplayChanged(new PairHolder(PlaybackController.getInstance().playerType));
        }

        // The rebinding is posted, so it does not run inside this call, before the transaction
        // below is committed.
        resetFloatingViewState();
        transaction.commitAllowingStateLoss();
    }

    private void setTabIndex(int tabIndex) {
        // When the lock mode is "on leave" and any tab other than privacy is chosen, unlockPending
        // is set before the privacy choice below reads it. The next visit to privacy then shows
        // the lock page.
        if (tabIndex != 2 && PlayerPrefs.getInstance().getLockImmediately() == LockType.TYPE_LEAVE.getValue()) {
            LockTimeoutTracker.unlockPending = true;
        }
        bottomVideoLayout.setSelected(tabIndex == 0);
        bottomMusicLayout.setSelected(tabIndex == 1);
        bottomPrivacyLayout.setSelected(tabIndex == 2);
        // Privacy tab: the tabs page only if a password exists and no unlock is pending, otherwise
        // the lock page. Music tab: the list for MediaSet(-1). Video tab:
        // VideoMainFragment.newInstance(true).
        openFragment(tabIndex == 2 ? AppUtils.hasLockPassword() && !LockTimeoutTracker.unlockPending ? new PrivacyTabsFragment() : new PrivacyLockFragment() : tabIndex == 1 ? MusicListFragment.newInstance(new MediaSet(-1)) : VideoMainFragment.newInstance(true), false);
        this.tabIndex = tabIndex;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Guards against a null bundle so the tab index can always be written before super saves.
        Bundle params = outState;
        if (outState == null) {
            params = new Bundle();
        }
        params.putInt("main_index", tabIndex);
        super.onSaveInstanceState(params);
    }

    @Subscriber
    public void onMediaDisplayChanged(PairHolder event) {
        // Index 3 shows only the video bar, 4 shows only the music bar, and any other value hides
        // both.
        switch (event.pair.index) {
            case 3:
                findViewById(R.id.music_controller_container).setVisibility(View.GONE);
                findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
                break;
            case 4:
                findViewById(R.id.music_controller_container).setVisibility(View.VISIBLE);
                findViewById(R.id.video_controller_container).setVisibility(View.GONE);
                break;
            default:
                findViewById(R.id.music_controller_container).setVisibility(View.GONE);
                findViewById(R.id.video_controller_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void resetFloatingViewState() {
        if (Logger.debug) {
            Log.v("FloatingViewState", "MainActivity --- resetFloatingViewState");
        }
        MultiTargetHandler.getInstance().post2(new Runnable() {

            @Override
            public void run() {
                // The top fragment binds the button and the location view to its own list. With no
                // BaseFragment on top, the button is unbound and the location view is disallowed.
                BaseFragment f = getCurrentFragment();
                if (f != null) {
                    f.bindFloatingButton(floatButton, locationView);
                    return;
                }
                floatButton.bindRecyclerView(null, null);
                locationView.setAllowShown(false);
            }
        });
    }

    /**
     * Returns null when the container is empty or holds something that is not a BaseFragment;
     * the failed cast is caught and logged only in debug builds.
     */
    public BaseFragment getCurrentFragment() {
        try {
            return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_content_container);
        } catch (Exception e) {
            if (Logger.debug) {
                Logger.e("MainActivity", e);
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_video_layout:
                // Re-tapping the selected tab is ignored so its fragment is not reopened.
                if (tabIndex != 0) {
                    setTabIndex(0);
                }
                break;
            case R.id.bottom_music_layout:
                if (tabIndex != 1) {
                    setTabIndex(1);
                }
                break;
            case R.id.bottom_privacy_layout:
                // On Android 11 and later, the privacy tab needs all-files access or legacy
                // storage. Otherwise the permission dialog is shown and the tab stays as it is.
                // Code 111 in onActivityResult switches to the tab once access exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager() || Environment.isExternalStorageLegacy()) {
                    if (tabIndex != 2) {
                        setTabIndex(2);
                    }
                } else {
                    new ManageFilePermissionDialog().show(getSupportFragmentManager(), null);
                }
                break;
        }
    }

    @Override
    @Subscriber
    public void onThemeChanged(Theme event) {
        super.onThemeChanged(event);
        ThemeManager.getInstance().apply(getContentView());
        // Re-runs the tab selection after the skin changes. Because the fragment class usually
        // matches the top one, openFragment returns early and the content is not rebuilt.
        setTabIndex(tabIndex);
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = getCurrentFragment();
        // The top fragment gets the first chance to consume back.
        if (fragment != null && fragment.isBackHandled()) {
            return;
        }
        // Entries exist only from stacked opens, so back first pops those. At the root, exit is
        // confirmed through VideoEditState.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            VideoEditState.confirmExit(this, new Runnable() {

                @Override
                public void run() {
                    // With no active playback the whole app exits; otherwise only this activity is
                    // ended.
                    if (!PlaybackController.getInstance().isPlaybackActive()) {
                        ((MyApplication) ActivityLifecycleTracker.getInstance().getApplication()).exitApp();
                    } else {
                        AndroidUtil.end(MainActivity.this);
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaseFragment fragment = getCurrentFragment();
        if (fragment instanceof PrivacyLockFragment) {
            openFragment(new PrivacyLockFragment(), false);
        }
    }
}
