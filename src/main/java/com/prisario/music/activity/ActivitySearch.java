/*
 * Hosts the search screen together with the music and video-to-audio control bars, adding the
 * three fragments only on a fresh start. Once the content view is ready it applies the current
 * player type, and it keeps reacting to later display changes through the event handler, showing
 * at most one of the two control containers.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;

import app.data.PairHolder;
import app.event.EventHandler;
import app.playback.PlaybackController;
import app.video.ui.MusicControlFragment;
import app.video.ui.SearchFragment;
import app.video.ui.VideoToAudioControlFragment;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

public class ActivitySearch extends BaseActivity {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void bindView(View view, Bundle bundle) {
        // After recreation the fragment manager restores these fragments itself, so they are added
        // only when there is no saved state, which avoids building new instances over the restored
        // ones.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.video_controller_container, new VideoToAudioControlFragment(), VideoToAudioControlFragment.class.getName())
                    .replace(R.id.main_control_container, new MusicControlFragment(), MusicControlFragment.class.getName())
                    .replace(R.id.main_fragment_container, new SearchFragment(), SearchFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    public final void onContentViewReady() {
        super.onContentViewReady();
        // Wraps the current player type so the same handler that serves events also sets the
        // starting visibility.
        PairHolder pairHolder = new PairHolder(PlaybackController.getInstance().playerType);
        onMediaDisplayChanged(pairHolder);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_search;
    }

    @EventHandler
    public void onMediaDisplayChanged(PairHolder pairHolder) {
        int playerType = (pairHolder.pair).index;
        if (playerType == 3) {
            this.findViewById(R.id.main_control_container).setVisibility(View.GONE);
            this.findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
        } else if (playerType != 4) {
            this.findViewById(R.id.main_control_container).setVisibility(View.GONE);
            this.findViewById(R.id.video_controller_container).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.main_control_container).setVisibility(View.VISIBLE);
            this.findViewById(R.id.video_controller_container).setVisibility(View.GONE);
        }
    }
}
