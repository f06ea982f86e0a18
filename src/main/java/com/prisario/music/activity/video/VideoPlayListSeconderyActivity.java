/*
 * Lists the videos of one MediaSet, which arrives as the Parcelable extra "key_video_set". The
 * toolbar shows the set's name, or "Unknown" when the extra is missing. On first creation, a
 * single transaction places a VideoListFragment for the set and a VideoToAudioControlFragment. The
 * more action opens a MediaSetMenu for the same set. As on the playlist screen, the controller
 * container is visible only while the player type's pair index is 3, both at bind time and on
 * later PairHolder events.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.AppWallView;
import com.prisario.music.view.CustomToolbarLayout;

import app.data.PairHolder;
import app.playback.PlaybackController;
import app.video.ui.VideoToAudioControlFragment;
import app.video.ui.VideoListFragment;
import app.event.Subscribe;
import video.MediaSetMenu;

public class VideoPlayListSeconderyActivity extends BaseMediaActivity implements View.OnClickListener {
    private MediaSet mediaSet;

    public static void start(Context context, MediaSet mediaSet) {
        Intent intent = new Intent(context, VideoPlayListSeconderyActivity.class);
        intent.putExtra("key_video_set", mediaSet);
        context.startActivity(intent);
    }

    @Override
    protected void bindView(View mainView, Bundle savedInstanceState) {
        // mediaSet stays null if the extra is absent; only the title has a fallback, and the null
        // set is still passed to the fragment and the menu.
        mediaSet = (MediaSet) getIntent().getParcelableExtra("key_video_set");
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        // The title given here is replaced by setTitle on the next line.
        toolbarLayout.setupToolbar(this, getString(R.string.tab_video_title), R.drawable.vector_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarLayout.setTitle(mediaSet != null ? mediaSet.getName() : "Unknown");
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Both replacements share one transaction, so the list and the controller are
            // committed together.
            ft.replace(R.id.main_fragment_container, VideoListFragment.newInstance(mediaSet, false), VideoListFragment.class.getName());
            ft.replace(R.id.video_controller_container, new VideoToAudioControlFragment(), VideoToAudioControlFragment.class.getName());
            ft.commitAllowingStateLoss();
        }
        // Syncs the controller's visibility with the current player type without waiting for an
        // event.
        onMediaDisplayChanged(new PairHolder(PlaybackController.getInstance().playerType));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_play_list_secendery_activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.menu_more){
            new MediaSetMenu(this, mediaSet, 2).show(v);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_list_secendery, menu);
        View actionView = menu.findItem(R.id.menu_more).getActionView();
        // The click listener is attached only to an ImageView action view.
        if (actionView instanceof ImageView){
            actionView.setOnClickListener(this);
        }
        final MenuItem appwallItem = menu.findItem(R.id.menu_appwall);
        final AppWallView appWallView = (AppWallView) appwallItem.getActionView();
        // The appwall view may be null, and its refresh is deferred 100 ms.
        if (appWallView != null) {
            appWallView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appWallView.refresh();
                }
            }, 100);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Subscribe
    public void onMediaDisplayChanged(PairHolder event) {
        // Index 3 shows the controller; any other index hides it.
        if (event.pair.index != 3) {
            findViewById(R.id.video_controller_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
        }
    }

}
