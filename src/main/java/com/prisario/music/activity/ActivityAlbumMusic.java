/*
 * Hosts a music collection screen. On first creation it works out which MediaSet to show and
 * places an AlbumMusicFragment, a music control fragment and a video-to-audio control fragment
 * into three containers. Which control container is visible follows the player type: it is applied
 * once while binding and again on each PairHolder event. A VIP change refreshes the navigation
 * once the activity is resumed.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.base.activity.MethodRunnable;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;
import com.lb.library.translucent.TranslucentBarConstraintLayout;

import app.playback.PlaybackController;

import app.event.Subscribe;

import app.skin.Theme;

import app.video.ui.AlbumMusicFragment;
import app.video.ui.MusicControlFragment;
import app.video.ui.VideoToAudioControlFragment;

import app.data.PairHolder;

import app.ui4.KeyCallbackHolder;

import app.hidemedia.DispatchRunnable;

import vip.VipChangedEvent;

public class ActivityAlbumMusic extends BaseActivity {
    public MediaSet mediaSet;
    public CustomFloatingActionButton floatButton;
    public RecyclerLocationView locationView;
    public TranslucentBarConstraintLayout rootLayout;

    /**
     * Passes the set under "KEY_MUSIC_SET", the second source bindView tries.
     */
    public static void start(BActivity activity, MediaSet mediaSet) {
        Intent intent = new Intent(activity, ActivityAlbumMusic.class);
        intent.putExtra("KEY_MUSIC_SET", mediaSet);
        activity.startActivity(intent);
    }

    @Override
    public final void bindView(View view, Bundle bundle) {
        floatButton = (CustomFloatingActionButton) view.findViewById(R.id.main_float_button);
        floatButton.setShown(true);
        locationView = (RecyclerLocationView) findViewById(R.id.recyclerview_location);
        locationView.setAllowShown(false);
        // Only on first creation; on recreation the fragment manager restores the fragments.
        // mediaSet then stays null, so isUseBlackStatusTextBar falls back to the base rule.
        if (bundle == null) {
            Intent intent = getIntent();
            MediaSet parseMediaSetJson = null;
            String stringExtra = intent.getStringExtra("extra_type");
            String stringExtra2 = intent.getStringExtra("extra_data");
            // Sources are tried in order: the JSON in "extra_data" when "extra_type" is
            // "music_set", then the parcelable extra, then c_2.x(0, this).
            if ("music_set".equals(stringExtra)) {
                parseMediaSetJson = c_2.c0(stringExtra2);
            }
            if (parseMediaSetJson == null) {
                parseMediaSetJson = (MediaSet) intent.getParcelableExtra("KEY_MUSIC_SET");
            }
            if (parseMediaSetJson == null) {
                parseMediaSetJson = c_2.x(0, this);
            }
            mediaSet = parseMediaSetJson;
            // replace with class-name tags leaves exactly one fragment in each of the three
            // containers.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, AlbumMusicFragment.newInstance(mediaSet), AlbumMusicFragment.class.getSimpleName()).replace(R.id.main_control_container, new MusicControlFragment(), MusicControlFragment.class.getSimpleName()).replace(R.id.video_control_container, new VideoToAudioControlFragment(), VideoToAudioControlFragment.class.getSimpleName()).commit();
        }
        // Applies the current player type right away, so the control containers are correct before
        // any event arrives.
        onMediaDisplayChanged(new PairHolder(PlaybackController.getInstance().playerType));
        resetFloatingViewState();
        this.rootLayout = (TranslucentBarConstraintLayout) findViewById(R.id.root);
        TranslucentBarConstraintLayout translucentBarConstraintLayout = this.rootLayout;
        if (translucentBarConstraintLayout != null) {
            translucentBarConstraintLayout.a(new KeyCallbackHolder(this, 0));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_album_music;
    }

    @Override
    public final boolean isUseBlackStatusTextBar(Theme theme) {
        MediaSet mediaSet = this.mediaSet;
        if (mediaSet != null) {
            int mediaSetId = mediaSet.mediaSetId;
            // Sets with id -5, -4 or -8 use dark status text only in light mode; every other set
            // follows the base rule.
            if (mediaSetId == -5 || mediaSetId == -4 || mediaSetId == -8) {
                return theme.isLightMode();
            }
        }
        return super.isUseBlackStatusTextBar(theme);
    }

    @Subscribe
    public void onMediaDisplayChanged(PairHolder pairHolder) {
        // Type 3 shows the video control and hides the music control; type 4 does the opposite;
        // any other type hides both.
        int type = pairHolder.pair.index;
        if (type != 3) {
            if (type != 4) {
                findViewById(R.id.main_control_container).setVisibility(View.GONE);
                findViewById(R.id.video_control_container).setVisibility(View.GONE);
                return;
            }
            findViewById(R.id.main_control_container).setVisibility(View.VISIBLE);
            findViewById(R.id.video_control_container).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.main_control_container).setVisibility(View.GONE);
        findViewById(R.id.video_control_container).setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onVipChanged(VipChangedEvent event) {
        if (rootLayout != null) {
            // Skipped until bindView has found the root layout; refreshNavigation then runs once
            // the activity is resumed.
            runAfterResumed(new MethodRunnable(1, this, "refreshNavigation"), true);
        }
    }

    @Override
    public final void resetFloatingViewState() {
        View view = mContentView;
        // Posting defers the update to a later pass of the UI thread's queue. Before the content
        // view exists, nothing is done.
        if (view != null) {
            view.post(new DispatchRunnable(this, 24));
        }
    }
}
