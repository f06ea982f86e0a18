/*
 * Launcher-style first activity that turns incoming intents into either an immediate playback
 * action or a screen. Shuffle and play actions are handled before any content is set and again in
 * handleIntent for intents that reach a running instance, and in both paths the activity finishes.
 * Any other launch starts one-time setup of SDKs, ads and a media scan, guarded by the tracker
 * flag. bindView adds the control fragments and handles the first intent, later intents arrive
 * through onNewIntent, and handleIntent picks the fragment shown in the main container. As on the
 * other screens, the player type decides which control bar is visible.
 */
package com.prisario.music.activity;

import app.ads.state.AdController;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.common.AppHelper;

import app.data.PairHolder;
import app.event.EventHandler;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.ads2.AdsManager;
import app.library.MediaScanManager;
import app.ui.FixedMediaPlaylistFragment;
import app.ui4.DispatchRunnable;
import app.ui4.KeyCallbackHolder;
import app.video.ui.AlbumMusicFragment;
import app.video.ui.SearchFragment;
import app.video.ui.MusicControlFragment;
import app.video.ui.VideoToAudioControlFragment;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.widget.KeyCallbackLayout;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;
import com.prisario.base.activity.ActivityHost;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;

public class ActivityShortcutLauncher extends BaseActivity {
    public static final int DEFAULT_VALUE;
    public CustomFloatingActionButton floatingButton;
    public RecyclerLocationView locationView;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_album_music;
    }

    @Override
    public final void bindView(View view, Bundle savedInstanceState) {
        // The main fragment container is looked up through the activity when the view's context is
        // one, otherwise inside the view itself; the key callback is then bound to that container
        // with code 2.
        int[] containerIds = {R.id.main_fragment_container};
        View[] fragmentContainers = new View[1];
        if (view.getContext() instanceof Activity) {
            fragmentContainers[0] = ((Activity) view.getContext()).findViewById(containerIds[0]);
        } else {
            fragmentContainers[0] = view.findViewById(containerIds[0]);
        }
        if (view instanceof KeyCallbackLayout) {
            ((KeyCallbackLayout) view).setKeyCallback(new KeyCallbackHolder(fragmentContainers[0], 2));
        }

        // The floating button starts shown while the index location view is not allowed to appear.
        floatingButton = view.findViewById(R.id.main_float_button);
        floatingButton.setShown(true);
        locationView = findViewById(R.id.recyclerview_location);
        locationView.setAllowShown(false);
        view.findViewById(R.id.root).setOnApplyWindowInsetsListener(new androidx.drawerlayout.widget.RootInsetsListener(this, 1));

        // Fragments are added and the launch intent handled only on a fresh start; after
        // recreation the restored fragments stay in place, and commitAllowingStateLoss avoids an
        // exception if the state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_control_container, new MusicControlFragment(), MusicControlFragment.class.getSimpleName())
                    .replace(R.id.video_control_container, new VideoToAudioControlFragment(), VideoToAudioControlFragment.class.getSimpleName()).commitAllowingStateLoss();
            handleIntent(getIntent());
        }
        // Sets the control-bar visibility right away from the current player type rather than
        // waiting for an event.
        PairHolder pairHolder = new PairHolder(PlaybackController.getInstance().playerType);
        onMediaDisplayChanged(pairHolder);
        resetFloatingViewState();
    }

    @Override
    public final void resetFloatingViewState() {
        // Queues the reset on the button's message queue instead of running it during the current
        // call.
        floatingButton.post(new DispatchRunnable(this, 10));
    }

    @Override
    public final void setSystemUiFlags(Bundle savedInstanceState) {
        // Applies full-screen bar settings only when the activity uses the translucent status
        // style.
        if (isTranslucentStatusStyle()) {
            AppUtils.applyFullscreenBars(getWindow(), false, false, false, 0);
        }
    }

    @Override
    public final int getNavigationBarColor(Theme theme) {
        return theme.getStrokeWidth();
    }

    @Override
    public final boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        String action = getIntent().getAction();
        if ("com.prisario.music.ACTION_SHUFFLE".equals(action)) {
            PlaybackController.getInstance().loadSet(c_2.x(0, this), null);
            finish();
            return true;
        } else if ("com.prisario.music.ACTION_PLAY".equals(action)) {
            PlayerManager.getInstance().scheduleTask();
            finish();
            return true;
        } else {
            if (!ActivityLifecycleTracker.getInstance().tracking) {
                ActivityLifecycleTracker.getInstance().tracking = true;
                ThemeManager.getInstance().getCurrentTheme().isAnimationEnabled();
                AppHelper.initSdks(getApplicationContext());
                AdsManager.getInstance();
                AdController.initialized = true;
                MediaScanManager.getInstance().startScan();
            }
            return super.interceptBeforeSetContentView(savedInstanceState);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Repeats the shuffle and play handling so that intents delivered to a running instance also
     * trigger playback and finish. Otherwise a search action opens the search screen, recent-added
     * opens the album list for c_2.D(0, this), and any other intent is read from its extras. An
     * extra_type of "music_set" is parsed from extra_data by c_2.c0, falling back to c_2.D(0,
     * this) when there is no result. A set with a positive mediaSetId opens a fixed playlist with
     * the set passed as the "set" argument, and any other set opens the album list; for example, a
     * set with id 5 opens the playlist screen, while id 0 opens the album list.
     */
    public final void handleIntent(Intent intent) {
        BaseFragment fragment;
        String action = intent.getAction();
        if ("com.prisario.music.ACTION_SHUFFLE".equals(action)) {
            PlaybackController.getInstance().loadSet(c_2.x(0, this), null);
            finish();
        } else if ("com.prisario.music.ACTION_PLAY".equals(action)) {
            PlayerManager.getInstance().scheduleTask();
            finish();
        } else {
            if ("com.prisario.music.ACTION_SEARCH".equals(action)) {
                fragment = new SearchFragment();
            } else if ("com.prisario.music.ACTION_RECENT_ADDED".equals(action)) {
                fragment = AlbumMusicFragment.newInstance(c_2.D(0, this));
            } else {
                String type = intent.getStringExtra("extra_type");
                String data = intent.getStringExtra("extra_data");
                MediaSet set = null;
                if ("music_set".equals(type)) {
                    set = c_2.c0(data);
                }
                if (set == null) {
                    set = c_2.D(0, this);
                }
                if (set.mediaSetId > 0) {
                    fragment = new FixedMediaPlaylistFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("set", set);
                    fragment.setArguments(bundle);
                }else{
                    fragment = AlbumMusicFragment.newInstance(set);
                }
            }
            // Not added to the back stack, so the new screen replaces the current one outright.
            openFragment(fragment, false);
        }
    }

    @Override
    public final void openFragment(ActivityHost fragment, boolean addToBackStack) {
        // The simple class name is used as the tag, so each fragment class gets one tag.
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.main_fragment_container, fragment, tag);
        // Only callers that ask for it can return to the previous fragment with back.
        if (addToBackStack) {
            beginTransaction.addToBackStack(null);
        }
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public final boolean isFirstActivity() {
        return true;
    }

    @EventHandler
    public void onMediaDisplayChanged(PairHolder pairHolder) {
        // Type 3 shows the video controls, 4 shows the music controls, and any other value hides
        // both containers.
        int playerType = (pairHolder.pair).index;
        if (playerType == 3) {
            this.findViewById(R.id.main_control_container).setVisibility(View.GONE);
            this.findViewById(R.id.video_control_container).setVisibility(View.VISIBLE);
        } else if (playerType != 4) {
            this.findViewById(R.id.main_control_container).setVisibility(View.GONE);
            this.findViewById(R.id.video_control_container).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.main_control_container).setVisibility(View.VISIBLE);
            this.findViewById(R.id.video_control_container).setVisibility(View.GONE);
        }
    }
}
