/*
 * Lists the videos of one media set under a back toolbar titled with the set's name, with a bottom
 * area that switches between two control fragments by player type. bindView reads the set from the
 * intent extra key_video_set, which start puts there, and adds the three fragments on first
 * creation. onMediaDisplayChanged runs once from bindView with the controller's current player
 * type and is also marked @EventSubscriber for PairHolder events. Leaving through onBackPressed
 * posts a PlaybackFilter event and, for the recently added set, stores the time it was viewed.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;

import app.event.EventSubscriber;
import app.video.ui.MusicControlFragment;
import app.video.ui.VideoToAudioControlFragment;
import app.video.ui.VideoListFragment;
import app.event.EventBus;
import app.model2.PlaybackFilter;
import app.data.PairHolder;
import app.playback.PlaybackController;
import app.ui.misc.PlayerPrefs;
import video.MediaSetMenu;

public class FolderVideoActivity extends BaseMediaActivity {
    public MediaSet mediaSet;

    public static void start(Context context, MediaSet mediaSet) {
        Intent intent = new Intent(context, FolderVideoActivity.class);
        intent.putExtra("key_video_set", mediaSet);
        context.startActivity(intent);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // May be null when the extra is absent; the title then shows Unknown, and
        // onCreateOptionsMenu falls back to the folder menu.
        mediaSet = getIntent().getParcelableExtra("key_video_set");
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.tab_video_title), R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // An id of -1 marks the "recently added" set
        toolbarLayout.setTitle(mediaSet != null ? (mediaSet.getId() == -1 ? getString(R.string.recent_add) : mediaSet.getName()) : "Unknown");
        // Fragments are added only on first creation. commitAllowingStateLoss lets the commit go
        // through even after state has been saved, in which case the transaction may be lost on
        // restore.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_control_container, new MusicControlFragment(), MusicControlFragment.class.getName());
            fragmentTransaction.replace(R.id.main_fragment_container, VideoListFragment.newInstance(mediaSet, false), VideoListFragment.class.getName());
            fragmentTransaction.replace(R.id.video_controller_container, new VideoToAudioControlFragment(), VideoToAudioControlFragment.class.getName());
            fragmentTransaction.commitAllowingStateLoss();
        }
        // Sets container visibility at once from the current player type instead of waiting for
        // the next event.
        onMediaDisplayChanged(new PairHolder(PlaybackController.getInstance().playerType));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.folder_list_video;
    }

    @Override
    public void onBackPressed() {
        // Only the recently added set, id -1, stores the view time, in milliseconds since the
        // epoch.
        if (mediaSet.getId() == -1) {
            PlayerPrefs.getInstance().prefs.edit().putLong("look_over_recent_added_time", System.currentTimeMillis()).apply();
        }
        // Posted on every back exit, whatever the set.
        EventBus.getInstance().post(new PlaybackFilter(1, -1));
        AndroidUtil.end(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // The recently added set uses its own menu resource; any other set, or a null one, gets
        // the folder menu.
        getMenuInflater().inflate(mediaSet != null && mediaSet.getId() == -1 ? R.menu.menu_folder_all_video_activity : R.menu.menu_folder_video_activity, menu);
        View view = menu.findItem(R.id.menu_more).getActionView();
        if (view instanceof ImageView) {
            // Built each time the menu is created; it reads mediaSet when the button is clicked.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MediaSetMenu(FolderVideoActivity.this, mediaSet, 3).show(v);
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @EventSubscriber
    public void onMediaDisplayChanged(PairHolder event) {
        // Index 4 shows the music control and hides the video control, 3 does the reverse, and any
        // other value hides both. For example, a player type of 3 leaves only
        // video_controller_container visible.
        switch (event.pair.index) {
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
}
