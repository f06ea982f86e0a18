package com.facebook.ads.internal.dynamicloading;

import com.bumptech.glide.e_2;
import com.prisario.music.activity.ActivityMusicSelect;

import java.util.List;

import app.playback2.PlayerManager;
import app.ui4.DispatchRunnable;

/**
 * Adds the songs picked on ActivityMusicSelect (activity) to its set, off the main thread; when
 * done, DispatchRunnable kind 2 closes the waiting dialog and the screen.
 */
public final class AddSongsThread extends Thread {
    public final ActivityMusicSelect activity;
    public final List items;

    public AddSongsThread(ActivityMusicSelect activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        e_2.M(activity.mediaSet.mediaSetId, items);
        PlayerManager.getInstance().reportStatus();
        activity.runOnUiThread(new DispatchRunnable(this, 2));
    }
}
