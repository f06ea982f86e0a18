/*
 * Relays every telephony call-state change to the owning AudioFocusController through
 * updateCallState, ignoring the state and number; AudioStateTask registers it below Android S.
 */
package app.playback2;

import android.telephony.PhoneStateListener;

public final class CallStateListener extends PhoneStateListener {

    public final AudioFocusController owner;

    public CallStateListener(AudioFocusController AudioFocusController) {
        super();
        this.owner = AudioFocusController;
    }

    @Override
    public final void onCallStateChanged(int state, String phoneNumber) {
        AudioFocusController.updateCallState(this.owner);
    }
}
