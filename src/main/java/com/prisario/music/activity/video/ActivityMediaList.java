/*
 * Hosts a fixed media playlist together with two playback controller bars, one for music and one
 * for video. The playlist fragment receives the MediaSet from the launching intent. The same
 * visibility handler runs once at startup with the controller's current player type and again for
 * each display-change event. At most one bar is visible at a time.
 */
package com.prisario.music.activity.video;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import app.playback.PlaybackController;

import app.ui.FixedMediaPlaylistFragment;

import app.event.EventHandler;

import app.skin.Theme;

import app.data.PairHolder;

import app.video.ui.MusicControlFragment;
import app.video.ui.VideoToAudioControlFragment;

import audio.effect.AppContext;

public class ActivityMediaList extends BaseActivity {

    @Override
    public final void bindView(View view, Bundle savedInstanceState) {
        MediaSet args = getIntent().getParcelableExtra("key_media_set");
        // Fragments are added only on first creation; after recreation the fragment manager
        // restores them, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .replace(R.id.play_controller_container, new MusicControlFragment(), MusicControlFragment.class.getName())
                    .replace(R.id.video_controller_container, new VideoToAudioControlFragment(), VideoToAudioControlFragment.class.getName());
            Fragment fragment = new FixedMediaPlaylistFragment();
            Bundle arguments = new Bundle();
            // args is null if the intent carried no "key_media_set" extra.
            arguments.putParcelable("set", args);
            fragment.setArguments(arguments);
            transaction.replace(R.id.fragment_container, fragment,
                    FixedMediaPlaylistFragment.class.getName()).commitAllowingStateLoss();
        }
        AppContext state = PlaybackController.getInstance().playerType;
        // Wrapping the current player type in a PairHolder lets the startup path share the event
        // handler, so the bars start in the right state without waiting for an event.
        onMediaDisplayChanged(new PairHolder(state));
    }

    @Override
    public final boolean isUseBlackStatusTextBar(Theme skinPack) {
        // Always false, whatever the theme.
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_fixed_queue;
    }

    @Override
    public final void onThemeChanged(Theme helper) {
        super.onThemeChanged(helper);
    }

    // Shows the controller bar that matches the current display mode
    @EventHandler
    public void onMediaDisplayChanged(PairHolder pair) {
        // Index 3 shows only the video bar and 4 only the music bar. Any other index hides both,
        // leaving no controller visible.
        switch (pair.pair.index) {
            case 3:
                findViewById(R.id.play_controller_container).setVisibility(View.GONE);
                findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
                break;
            case 4:
                findViewById(R.id.play_controller_container).setVisibility(View.VISIBLE);
                findViewById(R.id.video_controller_container).setVisibility(View.GONE);
                break;
            default:
                findViewById(R.id.play_controller_container).setVisibility(View.GONE);
                findViewById(R.id.video_controller_container).setVisibility(View.GONE);
                break;
        }
    }

    public static final int DEFAULT_INDEX = 0;
}
