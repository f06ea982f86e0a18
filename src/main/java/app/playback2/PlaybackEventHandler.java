/*
 * Reacts to activity and service lifecycle events by saving playback progress and switching the
 * app's background listeners on and off. It counts active components as the running music service
 * plus startedCount. When that count goes from 0 to 1 it registers the media button receiver,
 * shake listening, the headset and Bluetooth receiver, and the media store observers. When the
 * count goes from 1 to 0 it undoes them, abandons audio focus, releases the equalizer and cancels
 * the sleep timers. A flag on each owner guards its registration. RennoVioManager's locked flag
 * and window are refreshed on every event.
 */
package app.playback2;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;

import app.audioeffect.EffectController;
import app.common.AppHelper;
import app.equalizer.EqualizerEffect;
import app.library.MediaScanManager;
import app.dialogue.ActivityStateEvent;
import app.playback.PlaybackController;
import app.prefs.PreferenceEditor;
import app.ui.misc.PreferenceHelper;
import app.util2.ActivityLifecycleTracker;
import app.util2.ActivityStateListener;
import app.util2.LogUtil;
import com.prisario.mediaplayer.player.module.HeadsetPlugController;
import com.prisario.mediaplayer.service.MusicPlayService;
import storage.StorageMonitor;
import ui.desklyric.RennoVioManager;

public final class PlaybackEventHandler implements ActivityStateListener {
    /**
     * Component count from the previous event of type 1, 6, 7 or 8; starts at 0.
     */
    public int lastState;

    @Override
    public final void onStateChanged(ActivityStateEvent event) {
        int type = event.state;
        if (type == 5) {
            // Progress is stored as mediaId&position; for example, id 42 at position 15000 gives
            // 42&15000.
            if (event.stoppedCount == 0 && MusicPlayService.running) {
                PreferenceEditor editor = PreferenceHelper.getPreferences();
                editor.putString("preference_music_progress", PlaybackController.getInstance().getCurrentItem().mediaId + "&" + PlaybackController.getInstance().getPosition());
            }
        } else if (type == 1 || type == 6 || type == 7 || type == 8) {
            // Register receivers when the first component becomes active; release them when the last one goes away.
            int state = (MusicPlayService.running ? 1 : 0) + event.startedCount;
            // Only exact steps trigger work: 0 to 1 sets up and 1 to 0 tears down, while a jump
            // such as 0 to 2 only records the new count.
            if (lastState == 0 && state == 1) {
                AudioFocusController audioController = AudioFocusController.getInstance();
                if (!audioController.mediaButtonRegistered) {
                    if (AppHelper.isSdkAtLeast(21)) {
                        audioController.unregisterMediaButton();
                    }
                    // mediaButtonRegistered becomes true only when registration succeeds, so a
                    // failure is tried again on the next 0-to-1 step.
                    try {
                        audioController.audioManager.registerMediaButtonEventReceiver(audioController.mediaButtonComponent);
                        audioController.mediaButtonRegistered = true;
                    } catch (Exception e) {
                        boolean debug = LogUtil.inCompany;
                    }
                }

                ShakeDetector sensorHelper = ShakeDetector.getInstance();
                boolean enable = PreferenceHelper.getPreferences().getBoolean("preference_shake_change_music", false);
                sensorHelper.setListening(enable);

                HeadsetPlugController headsetController = HeadsetPlugController.getInstance();
                if (!headsetController.enabled) {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // Bluetooth profiles 1 and 2 are headset and A2DP, and state 2 means
                    // connected; a Bluetooth connection with no wired headset plugged sets
                    // headsetState to 2.
                    boolean connected = (adapter != null && (adapter.getProfileConnectionState(1) == 2 || adapter.getProfileConnectionState(2) == 2));
                    headsetController.bluetoothConnected = connected;
                    if (connected && !headsetController.headsetPlugged) {
                        headsetController.headsetState = 2;
                    }
                    boolean debug = LogUtil.inCompany;

                    // enabled is set only after the receiver is registered, and it stops a second
                    // registration.
                    headsetController.lastEventTime = SystemClock.elapsedRealtime();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.HEADSET_PLUG");
                    filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                    filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
                    filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                    filter.addAction("android.media.AUDIO_BECOMING_NOISY");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        com.google.firebase.concurrent.Api26Impl.registerNotExported(headsetController.appContext, headsetController, filter);
                    } else {
                        headsetController.appContext.registerReceiver(headsetController, filter);
                    }
                    headsetController.enabled = true;
                }

                MediaScanManager scanManager = MediaScanManager.getInstance();
                Context context = ActivityLifecycleTracker.getInstance().getApplication();
                // pending guards the storage listener and both media store observers; descendant
                // URIs are observed from API 29 on.
                if (!scanManager.pending) {
                    scanManager.pending = true;
                    StorageMonitor.addListener(scanManager);
                    ContentResolver resolver = context.getContentResolver();
                    resolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AppHelper.isSdkAtLeast(29), scanManager.observer);
                    resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, AppHelper.isSdkAtLeast(29), scanManager.observer);
                }
            } else if (lastState == 1 && state == 0) {
                ShakeDetector.getInstance().setListening(false);

                HeadsetPlugController headsetController = HeadsetPlugController.getInstance();
                if (headsetController.enabled) {
                    boolean debug = LogUtil.inCompany;
                    headsetController.appContext.unregisterReceiver(headsetController);
                    headsetController.enabled = false;
                }

                AudioFocusController audioController = AudioFocusController.getInstance();
                audioController.unregisterMediaButton();
                // Focus is abandoned once the last component goes away.
                audioController.audioManager.abandonAudioFocus(audioController);

                MediaScanManager scanManager = MediaScanManager.getInstance();
                Context context = ActivityLifecycleTracker.getInstance().getApplication();
                if (scanManager.pending) {
                    scanManager.pending = false;
                    StorageMonitor.removeListener(scanManager);
                    // One unregister call removes the observer from both the audio and the video
                    // URIs it was registered for.
                    context.getContentResolver().unregisterContentObserver(scanManager.observer);
                }

                ((EqualizerEffect) EffectController.getInstance().owner).release();
                MusicSleepTimer.getInstance().cancelPending();
                SleepTimer.getInstance().resetSleepTimer();
            }
            lastState = state;
        }

        RennoVioManager lrcManager = RennoVioManager.getInstance();
        // locked is true when no activity is stopped and at least one exists; updateWindow runs
        // for every event type, including those not handled above.
        lrcManager.locked = event.stoppedCount < 1 && event.activityCount > 0;
        lrcManager.updateWindow();
    }
}
