/*
 * Relays each audio mode change to the owning AudioFocusController through updateCallState,
 * ignoring the new mode value; AudioStateTask registers it on Android S and later.
 */
package app.playback2;

import android.media.AudioManager.OnModeChangedListener;

public final class AudioModeListener implements OnModeChangedListener {

    public final AudioFocusController owner;

    public AudioModeListener(AudioFocusController AudioFocusController) {
        super();
        this.owner = AudioFocusController;
    }

    public final void onModeChanged(int mode) {
        AudioFocusController.updateCallState(this.owner);
    }
}
