/*
 * Hosts FileInfoFragment in file_fragment_container together with two playback control bars, and
 * shows at most one bar to match the current player type. On a fresh start it places the file
 * fragment and both control fragments, then applies the player type from PlaybackController at
 * once. Later changes arrive as PairHolder events. Deeper screens are pushed through openFragment.
 * The fragment in the file container gets the first claim on back presses and receives results for
 * request code 42.
 */
package com.prisario.music.activity.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.base.activity.ActivityHost;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.Logger;

import app.data.PairHolder;
import app.playback.PlaybackController;
import app.video.ui.MusicControlFragment;
import app.video.ui.VideoToAudioControlFragment;
import app.video.ui.VideoListFragment;
import app.ui.files.FileInfoFragment;
import app.event.Subscriber;

public class ActivityFile extends BaseMediaActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = (CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.video_left_menu_directory), R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Skipped after recreation so the fragments restored by the fragment manager are not
        // replaced.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The file fragment is tagged with VideoListFragment's class name, not with its own.
            transaction.replace(R.id.file_fragment_container, new FileInfoFragment(), VideoListFragment.class.getName());
            transaction.replace(R.id.main_control_container, new MusicControlFragment(), MusicControlFragment.class.getName());
            transaction.replace(R.id.video_controller_container, new VideoToAudioControlFragment(), VideoToAudioControlFragment.class.getName());
            transaction.commit();
        }
        // Called directly so the bar visibility matches the current player before any event
        // arrives.
        onMediaDisplayChanged(new PairHolder(PlaybackController.getInstance().playerType));
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = getCurrentFragment();
        // If the current fragment consumes back, the activity does nothing more.
        if (fragment != null && fragment.isBackHandled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The USB permission dialog starts the folder picker from this activity (code 42), so
        // its answer is handed to the storage list by hand.
        BaseFragment fragment = getCurrentFragment();
        if (requestCode == 42 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Subscriber
    public void onMediaDisplayChanged(PairHolder displayEvent) {
        // Index 4 shows only the music bar, index 3 shows only the video bar, and any other value
        // hides both.
        switch (displayEvent.pair.index) {
            case 4:
                findViewById(R.id.main_control_container).setVisibility(View.VISIBLE);
                findViewById(R.id.video_controller_container).setVisibility(View.GONE);
                break;
            case 3:
                findViewById(R.id.main_control_container).setVisibility(View.GONE);
                findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
                break;
            default:
                findViewById(R.id.main_control_container).setVisibility(View.GONE);
                findViewById(R.id.video_controller_container).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void openFragment(final ActivityHost fragment, boolean backStack) {
        String fragmentName = fragment.getClass().getName();
        BaseFragment lastFragment = getCurrentFragment();
        // Opening the class that is already shown does nothing, so repeated requests do not stack
        // duplicates.
        if (lastFragment != null && lastFragment.getClass() == fragment.getClass()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Without back stack, every back-stack entry is popped first, so the new fragment becomes
        // the root.
        if (!backStack) {
            fragmentManager.popBackStack((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // With back stack, the old fragment is removed and the new one added in one recorded
        // transaction. Popping it reverses both steps and brings the old fragment back with the
        // left_in and right_out animations.
        if (backStack) {
            transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
            if (lastFragment != null) {
                transaction.remove(lastFragment);
            }
            transaction.add(R.id.file_fragment_container, fragment, fragmentName);
        } else {
            transaction.replace(R.id.file_fragment_container, fragment, fragmentName);
        }
        if (backStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public BaseFragment getCurrentFragment() {
        // A fragment in the container that is not a BaseFragment throws on the cast. The exception
        // is logged and null is returned, which every caller here treats as no fragment.
        try {
            return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.file_fragment_container);
        } catch (Exception e) {
            Logger.e("FileActivity", e);
        }
        return null;
    }
}
