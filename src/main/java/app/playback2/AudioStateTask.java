/*
 * Starts or stops an AudioFocusController's call and playback monitoring, or posts its volume,
 * depending on the mode given at construction. Mode 0 registers a mode-change listener on Android
 * S and later, or a telephony call-state listener below that. On Android O and later it also
 * registers a playback-configuration callback, then recomputes call state. Mode 1 unregisters what
 * mode 0 registered and clears the call flags. The focusLost flag keeps the two paths paired: mode
 * 0 acts only while it is false and sets it, mode 1 acts only while it is true and clears it, so
 * repeated runs register or unregister once.
 */
package app.playback2;

import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.data.PlaybackEvent;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import app.event.EventBus;

public final class AudioStateTask implements Runnable {
    public final int mode;
    public final AudioFocusController owner;

    public AudioStateTask(AudioFocusController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        int mode = this.mode;
        AudioFocusController focusController = this.owner;
        switch (mode) {
            case 0: {
                // Monitoring starts only when simultaneousPlay is on; with it off, mode 0 does
                // nothing at all, not even the call-state update.
                if (focusController.simultaneousPlay && !focusController.focusLost) {
                    focusController.focusLost = true;
                    AudioManager manager = focusController.audioManager;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            focusController.eventListener = new AudioModeListener(focusController);
                            // Callbacks run on the application's main executor; the listener is
                            // kept in eventListener so mode 1 can remove the same instance.
                            manager.addOnModeChangedListener(ActivityLifecycleTracker.getInstance().getApplication().getMainExecutor(), focusController.eventListener);
                        } else {
                            TelephonyManager telephonyManager = (TelephonyManager) ActivityLifecycleTracker.getInstance().getApplication().getSystemService("phone");
                            focusController.telephonyManager = telephonyManager;
                            if (telephonyManager != null) {
                                CallStateListener listener = new CallStateListener(focusController);
                                focusController.scheduler = listener;
                                // 32 is PhoneStateListener.LISTEN_CALL_STATE, so only call-state
                                // changes reach CallStateListener; a null TelephonyManager skips
                                // registration.
                                focusController.telephonyManager.listen(listener, 32);
                            }
                        }
                    } catch (Exception e) {
                        boolean debug = LogUtil.debug;
                    }

                    // Kept apart from the block above so a failed call-state registration still
                    // lets the playback callback be registered.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            focusController.audioListener = new PlaybackConfigListener(focusController);
                            manager.registerAudioPlaybackCallback(focusController.audioListener, focusController.getMainHandler());
                            // Seeds forceCallMode from the playbacks active now, since the
                            // callback reports only later changes.
                            focusController.forceCallMode = AudioFocusController.hasMediaPlayback(manager.getActivePlaybackConfigurations());
                        } catch (Exception e) {
                            boolean debug = LogUtil.debug;
                        }
                    }

                    AudioFocusController.updateCallState(focusController);
                }
                break;
            }
            case 1:
                if (focusController.focusLost) {
                    focusController.focusLost = false;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (focusController.eventListener != null) {
                            try {
                                focusController.audioManager.removeOnModeChangedListener(focusController.eventListener);
                            } catch (Exception e) {
                                boolean debug = LogUtil.debug;
                            }

                            focusController.eventListener = null;
                        }
                    }

                    if (focusController.telephonyManager != null) {
                        if (focusController.scheduler != null) {
                            try {
                                // Passing 0 (LISTEN_NONE) stops all callbacks to this listener.
                                focusController.telephonyManager.listen(focusController.scheduler, 0);
                            } catch (Exception e) {
                                boolean debug = LogUtil.debug;
                            }

                            focusController.scheduler = null;
                            focusController.telephonyManager = null;
                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (focusController.audioListener != null) {
                            try {
                                focusController.audioManager.unregisterAudioPlaybackCallback(focusController.audioListener);
                            } catch (Exception e) {
                                boolean debug = LogUtil.debug;
                            }

                            focusController.audioListener = null;
                        }
                    }

                    // Cleared here because no listener is left to update them once monitoring
                    // stops.
                    focusController.inCallState = false;
                    focusController.forceCallMode = false;
                }

                break;
            default: {
                // Any mode other than 0 or 1 just posts the current volume in a PlaybackEvent.
                EventBus.getDefault().post(new PlaybackEvent(focusController.getVolume()));
                return;
            }
        }
    }
}
