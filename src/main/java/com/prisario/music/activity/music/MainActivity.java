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

import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.activity.MediaFragment;
import com.prisario.mediaplayer.player.module.PlayerManager;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.base.BaseMediaFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.lock.LockManager;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.lb.library.AndroidUtil;
import com.lb.library.ApplicationHolder;
import com.lb.library.ClassUtil;
import com.lb.library.Logger;
import com.lb.library.ThreadManager;

import module.bus.annotation.Subscriber;
import module.media.base.permission.PermissionHelper;
import module.media.music.dialog.privacy.PrivacyTipDialog;
import module.media.music.model.floating.FloatingViewStateEvent;
import module.media.music.model.theme.ThemeChangedEvent;
import module.media.music.model.theme.ThemeManager;
import module.media.music.ui.fragment.music.MusicControlFragment;
import module.media.music.ui.fragment.music.MusicListFragment;
import module.media.music.ui.fragment.video.PrivacyFragment;
import module.media.music.ui.fragment.video.VideoBrowseFragment;
import module.media.music.ui.fragment.video.VideoControllerFragment;
import module.media.music.ui.fragment.video.VideoFragment;
import module.media.music.util.AppPaths;
import module.media.music.util.LockHelper;
import module.media.music.util.VideoEditState;
import module.media.player.event.display.MediaDisplayEvent;
import module.media.player.lock.LockType;
import module.media.player.prefs.SettingManager;

/**
 * Hosts three bottom tabs: 0 video, 1 music, and 2 for the privacy or browse tab. tabIndex holds
 * the selected tab and is saved under "main_index" across recreation.
 */
public class MainActivity extends BaseMediaActivity implements View.OnClickListener {

    private int tabIndex = 0;

    private LinearLayout bottomVideoLayout;
    private LinearLayout bottomMusicLayout;
    private LinearLayout bottomPrivacyLayout;

    private CustomFloatingActionButton floatButton;
    private RecyclerLocationView locationView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("main_index");

        }
        initViews(savedInstanceState);

        // The tip is considered only on a fresh start. The flag is cleared before showing, so the
        // tip appears at most once even if the activity is recreated while it is open.
        if (savedInstanceState == null && SettingManager.getInstance().isShowTipDialog() && LockHelper.canShowTip(this)) {
            SettingManager.getInstance().setShowTipDialog(false);
            PrivacyTipDialog.newInstance().show(P(), null);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ComponentName c = intent.getComponent();
        // Only launches of BaseActivity subclasses are marked as inner jumps. Intents without an
        // explicit component have no class to check and leave VideoEditState untouched.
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
        // Both floating views start hidden; updateFloatingView lets the current fragment turn them
        // on.
        floatButton.setAllowShown(false);
        locationView = (RecyclerLocationView) findViewById(R.id.recyclerview_location);
        locationView.setAllowShown(false);
        bottomVideoLayout = (LinearLayout) findViewById(R.id.bottom_video_layout);
        bottomVideoLayout.setOnClickListener(this);
        bottomMusicLayout = (LinearLayout) findViewById(R.id.bottom_music_layout);
        bottomMusicLayout.setOnClickListener(this);
        bottomPrivacyLayout = (LinearLayout) findViewById(R.id.bottom_privacy_layout);
        bottomPrivacyLayout.setOnClickListener(this);
        // setTabIndex reads the bottom layouts, so it must run after the lookups above.
        setTabIndex(tabIndex);
        // Controllers are attached only on a fresh start; after recreation the fragment manager
        // restores them from saved state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = P().b();
            transaction.q(R.id.music_controller_container, new MusicControlFragment(), MusicControlFragment.class.getName());
            transaction.q(R.id.video_controller_container, new VideoControllerFragment(), VideoControllerFragment.class.getName());
            transaction.h();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling verification falls back to the video tab rather than leaving the privacy tab
        // open.
        if (requestCode == AppPaths.requestCodeVerify && resultCode == RESULT_CANCELED) {
            showFragment(VideoFragment.newInstance(), false);
            setTabIndex(0);
        }
        if (requestCode == AppPaths.requestCodeCreate && resultCode == RESULT_OK) {
            showFragment(PrivacyFragment.newInstance(), false);
        }
        // The result arrives at the activity, so it is forwarded by hand, and only while the
        // browse fragment is still current.
        if (requestCode == AppPaths.requestCodeBrowse && resultCode == RESULT_OK) {
            BaseMediaFragment fragment = getCurrentFragment();
            if (fragment instanceof VideoBrowseFragment) {
                ((VideoBrowseFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        }
        // 111 is the code onClick passes to requestManageStorage. resultCode is ignored; access is
        // read back from isExternalStorageManager, and the tab switches only when it was granted.
        if (Build.VERSION.SDK_INT >= 30 && requestCode == 111 && Environment.isExternalStorageManager() && tabIndex != 2) {
            setTabIndex(2);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void showFragment(MediaFragment fragment, boolean addToBackStack) {
        String name = fragment.getClass().getName();
        BaseMediaFragment top = getCurrentFragment();
        // An equal class on top means no change, so reselecting a tab or calling setTabIndex again
        // keeps the existing fragment.
        if (top != null && top.getClass() == fragment.getClass()) {
            return;
        }
        if (!addToBackStack) {
            // pop everything up to and including the content container entry
            P().m(R.id.main_content_container, 1);
        }
        FragmentTransaction transaction = P().b();
        if (addToBackStack) {
            transaction.r(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
            if (top != null) {
                transaction.n(top);
            }
            transaction.b(R.id.main_content_container, fragment, name);
        } else {
            transaction.q(R.id.main_content_container, fragment, name);
        }
        if (addToBackStack) {
            transaction.e(null);
        }
        // The browse fragment hides both controller bars; any other fragment restores them from
        // the current media type.
        if (fragment instanceof VideoBrowseFragment) {
            findViewById(R.id.music_controller_container).setVisibility(View.GONE);
            findViewById(R.id.video_controller_container).setVisibility(View.GONE);
        } else {
            PlayerManager p = PlayerManager.getInstance();
            onMediaDisplayChanged(MediaDisplayEvent.create(p.getCurrentMediaType()));
        }

        updateFloatingView();
        transaction.h();
    }

    private void setTabIndex(int tabIndex) {
        // With the TYPE_LEAVE lock type, moving to any tab but 2 relocks, so a later visit to tab
        // 2 shows VideoBrowseFragment until unlocked again.
        if (tabIndex != 2 && SettingManager.getInstance().getLockType() == LockType.TYPE_LEAVE.getValue()) {
            LockManager.locked = true;
        }
        ThemeManager.getInstance().setSelectedState(bottomVideoLayout, tabIndex == 0);
        ThemeManager.getInstance().setSelectedState(bottomMusicLayout, tabIndex == 1);
        ThemeManager.getInstance().setSelectedState(bottomPrivacyLayout, tabIndex == 2);
        // Tab 2 shows PrivacyFragment only when a lock is enabled, a password is set and the lock
        // is open; otherwise it shows VideoBrowseFragment.
        showFragment(tabIndex == 2 ? LockHelper.isLockEnabled() && LockHelper.isPasswordSet() && !LockManager.locked ? PrivacyFragment.newInstance() : VideoBrowseFragment.newInstance() : tabIndex == 1 ? MusicListFragment.newInstance() : VideoFragment.newInstance(), false);
        this.tabIndex = tabIndex;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Bundle params = outState;
        if (outState == null) {
            params = new Bundle();
        }
        params.putInt("main_index", tabIndex);
        super.onSaveInstanceState(params);
    }

    @Subscriber
    public void onMediaDisplayChanged(MediaDisplayEvent event) {
        // Display type 3 shows only the video controller, 4 only the music controller, and any
        // other value hides both.
        switch (event.getDisplayType().getValue()) {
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
    public void updateFloatingView() {
        if (Logger.debug) {
            Log.v("FloatingViewState", "MainActivity --- resetFloatingViewState");
        }
        ThreadManager.getInstance().post(new Runnable() {

            @Override
            public void run() {
                // The current fragment is read when the runnable runs, not when this is called.
                // Without a fragment the button is cleared and the location view hidden.
                BaseMediaFragment f = getCurrentFragment();
                if (f != null) {
                    f.setupFloatingViews(floatButton, locationView);
                    return;
                }
                floatButton.updateState(null, null);
                locationView.setAllowShown(false);
            }
        });
    }

    @Subscriber
    public void resetFloatingViewState(FloatingViewStateEvent event) {
        updateFloatingView();
    }

    /**
     * Returns null when the container is empty or holds something that is not a BaseMediaFragment;
     * the failed cast is caught and logged only in debug builds.
     */
    public BaseMediaFragment getCurrentFragment() {
        try {
            return (BaseMediaFragment) P().e(R.id.main_content_container);
        } catch (Exception e) {
            if (Logger.debug) {
                Logger.error("MainActivity", e);
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_video_layout:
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
                // Below API 30, or with all-files access or legacy storage, the tab opens
                // directly; otherwise the all-files access screen is requested and
                // onActivityResult completes the switch.
                if (Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager() || Environment.isExternalStorageLegacy()) {
                    if (tabIndex != 2) {
                        setTabIndex(2);
                    }
                } else {
                    PermissionHelper.requestManageStorage(this, 111);
                }
                break;
        }
    }

    @Override
    @Subscriber
    public void onThemeChanged(ThemeChangedEvent event) {
        super.onThemeChanged(event);
        ThemeManager.getInstance().applyTheme(getContentRoot());
        // Reapplies the tab selection state after the theme reaches the root view.
        setTabIndex(tabIndex);
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the back press first.
        BaseMediaFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        if (P().g() > 0) {
            super.onBackPressed();
        } else {
            // With an empty back stack, leaving must be confirmed. When nothing is playing the
            // whole app exits; during playback only this activity ends.
            VideoEditState.confirmExit(this, new Runnable() {

                @Override
                public void run() {
                    if (!PlayerManager.getInstance().isPlaying()) {
                        ((MyApplication) ApplicationHolder.getInstance().getApplication()).exitApp();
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
        BaseMediaFragment fragment = getCurrentFragment();
        if (fragment instanceof VideoBrowseFragment) {
            showFragment(VideoBrowseFragment.newInstance(), false);
        }
    }
}
