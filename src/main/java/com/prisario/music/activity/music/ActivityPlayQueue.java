package com.prisario.music.activity.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseMediaActivity;

import app.media.music.ui.fragment.music.PlayQueueFragment;

/**
 * Activity whose only content is the play queue fragment.
 */
public class ActivityPlayQueue extends BaseMediaActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_queue;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The fragment is created only without saved state; after recreation the restored one is
        // kept, so it is not added twice.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().b();
            transaction.q(R.id.container, PlayQueueFragment.newInstance(true), PlayQueueFragment.class.getName());
            transaction.h();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityPlayQueue.class));
    }
}
