package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.base.activity.ActivityHost;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;

import app.lock.LockTimeoutTracker;
import app.util2.MultiTargetHandler;
import app.util3.AppUtils;
import app.video.ui.PrivacyLockFragment;
import app.video.ui.PrivacyTabsFragment;

/**
 * The private folder as a screen of its own, opened from the top options of the video list: it
 * shows the lock (PrivacyLockFragment) until the password is entered, then the hidden videos and
 * music (PrivacyTabsFragment), which the fragments switch between with openFragment.
 */
public class PrivacyFileActivity extends BaseMediaActivity {
    private CustomFloatingActionButton floatButton;
    private RecyclerLocationView locationView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_file;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        floatButton = (CustomFloatingActionButton) findViewById(R.id.main_float_button);
        floatButton.setShown(false);
        locationView = (RecyclerLocationView) findViewById(R.id.recyclerview_location);
        locationView.setAllowShown(false);
        // As on the main screen's privacy tab, the lock is skipped only while still unlocked.
        if (savedInstanceState == null) {
            openFragment(AppUtils.hasLockPassword() && !LockTimeoutTracker.unlockPending ? new PrivacyTabsFragment() : new PrivacyLockFragment(), false);
        }
    }

    @Override
    public void openFragment(ActivityHost fragment, boolean addToBackStack) {
        BaseFragment top = getCurrentFragment();
        if (top != null && top.getClass() == fragment.getClass()) {
            return;
        }
        if (!addToBackStack) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            if (top != null) {
                transaction.hide(top);
            }
            transaction.add(R.id.main_content_container, fragment, fragment.getClass().getName());
            transaction.addToBackStack(null);
        } else {
            transaction.replace(R.id.main_content_container, fragment, fragment.getClass().getName());
        }
        resetFloatingViewState();
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void resetFloatingViewState() {
        MultiTargetHandler.getInstance().post2(new Runnable() {
            @Override
            public void run() {
                // The fragment on top when this runs owns the button; with none, both are hidden.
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

    public BaseFragment getCurrentFragment() {
        androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content_container);
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }
}
