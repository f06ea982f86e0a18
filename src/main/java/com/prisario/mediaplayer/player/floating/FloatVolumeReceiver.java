package com.prisario.mediaplayer.player.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import app.data.PlaybackEvent;
import app.event.EventBus;
import app.floating.FloatPlayerView;
import app.playback2.AudioFocusController;

/**
 * Registered by the floating player while it is on screen. When the music stream's volume changes
 * it remembers the new volume in the window and posts it, so the mute buttons follow.
 */
public final class FloatVolumeReceiver extends BroadcastReceiver {
    public final FloatPlayerView playerView;

    public FloatVolumeReceiver(FloatPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
            return;
        }
        if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) != AudioManager.STREAM_MUSIC) {
            return;
        }
        int volume = AudioFocusController.getInstance().getVolume();
        if (volume != playerView.systemVolume) {
            playerView.systemVolume = volume;
            EventBus.getInstance().post(new PlaybackEvent(volume));
        }
    }
}
