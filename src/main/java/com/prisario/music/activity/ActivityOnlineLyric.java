/*
 * Shows a song's title and artist in the toolbar with a button that starts the online search,
 * taking them from the intent's strings or, when no title was given, from the playing song.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;

import app.playback2.PlayerManager;
import app.ui4.OnlineLyricClickListener;
import utils.StatusBarUtil;

/**
 * Offers the online lyric search for a song given by "title" and "artist" (the playing song by
 * default).
 */
public class ActivityOnlineLyric extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    public String title;
    public String artist;

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        artist = getIntent().getStringExtra("artist");
        MediaItem item = PlayerManager.getCurrentItem();
        // The playing song is only used when no title came in, and then its artist replaces any
        // artist extra too. Example: artist extra "X" with no title and a playing song by "Y"
        // gives artist "Y".
        if (title == null && item != null) {
            title = item.title;
            artist = item.artist;
        }
        if (title == null) {
            // With no title from either source, returns true before the layout is set.
            return true;
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_lyric;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(title);
        // A null artist is passed to the toolbar as the subtitle unchanged.
        toolbar.setSubtitle(artist);
        toolbar.setNavigationOnClickListener(new OnlineLyricClickListener(this, 0));
        // Back and the search button share OnlineLyricClickListener, told apart by codes 0 and 1.
        view.findViewById(R.id.online_lyric_search).setOnClickListener(new OnlineLyricClickListener(this, 1));
    }
}
