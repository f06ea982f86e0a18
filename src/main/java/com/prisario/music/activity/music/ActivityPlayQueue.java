/*
 * Shows the play queue in a single QueueFragment and can scroll it to the item now playing.
 */
package com.prisario.music.activity.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseMediaActivity;

import app.playback.PlaybackController;
import app.video.ui.QueueFragment;

public class ActivityPlayQueue extends BaseMediaActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_queue;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // A recreated activity keeps the fragment restored by the fragment manager. A new one is
        // only added on first creation, tagged with its class name so locateCurrent can find it.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, new QueueFragment(), QueueFragment.class.getName());
            transaction.commit();
        }
    }

    /**
     * Scrolls the queue so the current item is at the top.
     */
    public void locateCurrent() {
        QueueFragment fragment = (QueueFragment) getSupportFragmentManager().findFragmentByTag(QueueFragment.class.getName());
        // Before the fragment exists or its layout manager is set, the call does nothing.
        if (fragment != null && fragment.layoutManager != null) {
            fragment.layoutManager.scrollToPositionWithOffset(PlaybackController.getInstance().getCurrentIndex(), 0);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityPlayQueue.class));
    }
}
