/*
 * Recomputes the owner's forceCallMode from the reported active playback configurations, then has
 * the owning AudioFocusController update its call state; registered on Android O and later.
 */
package app.playback2;

import android.media.AudioManager.AudioPlaybackCallback;

import java.util.List;

public final class PlaybackConfigListener extends AudioPlaybackCallback {

    public final AudioFocusController owner;

    public PlaybackConfigListener(AudioFocusController AudioFocusController) {
        super();
        this.owner = AudioFocusController;
    }

    public final void onPlaybackConfigChanged(List list) {
        this.owner.forceCallMode = AudioFocusController.hasMediaPlayback(list);
        AudioFocusController.updateCallState(this.owner);
    }
}
