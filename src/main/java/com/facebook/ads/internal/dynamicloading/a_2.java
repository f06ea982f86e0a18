package com.facebook.ads.internal.dynamicloading;

import com.bumptech.glide.e_2;
import com.prisario.music.activity.ActivityMusicSelect;

import java.util.List;

import app.playback2.PlayerManager;
import app.ui4.DispatchRunnable;

/**
 * Adds the songs picked on ActivityMusicSelect (c) to its set, off the main thread; when done,
 * DispatchRunnable kind 2 closes the waiting dialog and the screen.
 */
public final class a_2 extends Thread {
    public final Object c;
    public final List d;

    public a_2(ActivityMusicSelect activity, List items) {
        this.c = activity;
        this.d = items;
    }

    @Override
    public void run() {
        ActivityMusicSelect activity = (ActivityMusicSelect) c;
        e_2.M(activity.mediaSet.mediaSetId, d);
        PlayerManager.getInstance().reportStatus();
        activity.runOnUiThread(new DispatchRunnable(this, 2));
    }
}
