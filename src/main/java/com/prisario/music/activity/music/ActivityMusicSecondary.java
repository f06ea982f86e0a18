/*
 * Hosts one secondary media screen, either search or a list built from a media set, along with
 * playback control bars. Launch extras decide the first fragment. openFragment then either
 * replaces the whole content and clears the back stack, or stacks a fragment over a hidden one.
 * After every open and every back-stack change, the floating button and location view are rebound
 * to whichever fragment fills the container. Player-type events switch between the music and video
 * control bars, which are added once on first creation.
 */
package com.prisario.music.activity.music;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.base.activity.ActivityHost;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.lb.library.Logger;

import app.util2.MultiTargetHandler;

import app.media.music.manager.event.FloatingViewStateEvent;
import app.video.ui.AlbumFragment;
import app.video.ui.AlbumMusicFragment;
import app.video.ui.MusicControlFragment;
import app.video.ui.SearchFragment;
import app.video.ui.MusicListFragment;
import app.video.ui.VideoToAudioControlFragment;
import app.data.PairHolder;
import app.playback.PlaybackController;
import app.event.Subscriber;

public class ActivityMusicSecondary extends BaseMediaActivity {

    private boolean searchMode;
    private CustomFloatingActionButton floatingButton;
    private RecyclerLocationView locationView;

    /**
     * menuID steers which fragment bindView opens, together with the set's id.
     */
    public static void startWithSet(Context context, MediaSet set, int menuID) {
        Intent intent = new Intent(context, ActivityMusicSecondary.class);
        intent.putExtra("key_intent_music_set", set);
        intent.putExtra("key_intent_id", menuID);
        context.startActivity(intent);
    }

    public static void startSearch(Context context, boolean searchMode) {
        Intent intent = new Intent(context, ActivityMusicSecondary.class);
        intent.putExtra("key_intent_search", searchMode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secondary_media;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        this.floatingButton = findViewById(R.id.main_float_button);
        floatingButton.setShown(false);
        this.locationView = findViewById(R.id.recyclerview_location);
        this.locationView.setAllowShown(false);
        this.searchMode = getIntent().getBooleanExtra("key_intent_search", false);
        MediaSet set = getIntent().getParcelableExtra("key_intent_music_set");
        int menuId = getIntent().getIntExtra("key_intent_id", -1);
        // Search mode opens SearchFragment and never reads the set; otherwise the set must be
        // present. Set id -6 or menu id -9 gives AlbumFragment, menu id -4 gives
        // AlbumMusicFragment, and anything else gives MusicListFragment. For example, set id 3
        // with menu id -4 opens AlbumMusicFragment.
        openFragment(searchMode ? new SearchFragment() : (set.getId() == -6 || menuId == -9) ? AlbumFragment.newInstance(set.getId()) : (menuId == -4 ? AlbumMusicFragment.newInstance(set) : MusicListFragment.newInstance(set)), false);
        // Popping back to a hidden fragment changes which fragment is shown, so the floating views
        // are rebound on each change.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                resetFloatingViewState();
            }
        });
        // On recreation the fragment manager restores these control fragments itself, so they are
        // only added on first creation.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.secondary_music_control_container, new MusicControlFragment(), MusicControlFragment.class.getName());
            transaction.replace(R.id.secondary_video_control_container, new VideoToAudioControlFragment(), VideoToAudioControlFragment.class.getName());
            transaction.commitAllowingStateLoss();
        }
        // Applies the current player type once at start, since the subscriber only reacts to later
        // events.
        onMediaDisplayChanged(new PairHolder(PlaybackController.getInstance().playerType));
    }

    @Subscriber
    public void onMediaDisplayChanged(PairHolder mediaDisplayEvent) {
        // Type 3 shows the video controls, type 4 the music controls, any other type neither
        int type = mediaDisplayEvent.pair.index;
        if (type != 3) {
            if (type != 4) {
                findViewById(R.id.secondary_music_control_container).setVisibility(View.GONE);
            } else {
                findViewById(R.id.secondary_music_control_container).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.secondary_video_control_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.secondary_music_control_container).setVisibility(View.GONE);
            findViewById(R.id.secondary_video_control_container).setVisibility(View.VISIBLE);
        }
    }

    @Subscriber
    public void resetFloatingViewState(FloatingViewStateEvent event) {
        resetFloatingViewState();
    }

    @Override
    public void resetFloatingViewState() {
        // The lookup is not run inline because commitAllowingStateLoss only schedules the
        // transaction, so a fragment just opened may not yet be in the container.
        MultiTargetHandler.getInstance().post2(new Runnable() {
            @Override
            public void run() {
                // With no fragment, or one that is not a BaseFragment, the button is unbound from
                // any list and the location view is not allowed to show.
                BaseFragment fragment = getSecondaryFragment();
                if (fragment != null) {
                    fragment.bindFloatingButton(floatingButton, locationView);
                } else {
                    floatingButton.bindRecyclerView(null, null);
                    locationView.setAllowShown(false);
                }
            }
        });
    }

    @Override
    public void openFragment(ActivityHost fragment, boolean addPre) {
        String tag = fragment.getClass().getName();
        BaseFragment currentFragment = this.getSecondaryFragment();
        // Opening a fragment of the same class as the one shown does nothing, not even a
        // floating-view reset.
        if (currentFragment != null && currentFragment.getClass() == fragment.getClass())
            return;
        // A non-stacked open first pops the entire back stack, so no older fragment remains to
        // return to.
        if (!addPre)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A stacked open hides the current fragment instead of removing it and records the step.
        // Back then removes the new fragment and shows the old one again with the reverse slide.
        if (addPre) {
            fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            fragmentTransaction.add(R.id.secondary_fragment_container, fragment, tag);
        } else {
            fragmentTransaction.replace(R.id.secondary_fragment_container, fragment, tag);
        }
        if (addPre)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
        resetFloatingViewState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Any exception, such as a failed cast to BaseFragment, yields null. It is logged only in
     * debug builds.
     */
    public BaseFragment getSecondaryFragment() {
        try {
            return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.secondary_fragment_container);
        } catch (Exception e) {
            if (Logger.debug)
                Logger.e("app_debug", e);
        }
        return null;
    }

}
