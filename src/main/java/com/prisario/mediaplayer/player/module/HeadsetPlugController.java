/*
 * Reacts to wired-headset plug, Bluetooth headset and link events, adapter on/off changes and
 * audio-becoming-noisy broadcasts by updating connection state and then either scheduling a
 * delayed auto-play or stopping playback. onReceive sorts each broadcast into handleHeadsetPlug or
 * handleBluetoothState. Both handlers write the shared fields headsetPlugged, bluetoothConnected
 * and headsetState, and the noisy-audio branch reads those fields to choose its path. Auto-play
 * needs a preference or a video item, an initialized app, playback not already active, and no
 * pause caused by audio focus. Disconnects stop playback when a preference or a video item calls
 * for it.
 */
package com.prisario.mediaplayer.player.module;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.prisario.music.activity.base.MyApplication;

import app.playback.PlaybackController;

import app.playback2.AudioFocusController;
import app.playback2.PlaybackActionRunnable;
import app.playback2.PlayerManager;

import app.util2.ActivityLifecycleTracker;
import app.util2.MultiTargetHandler;

import app.ui.misc.PreferenceHelper;

/**
 * 耳机自动播放
 */

@SuppressWarnings("unused")
public class HeadsetPlugController extends BroadcastReceiver {
    public static HeadsetPlugController instance;
    public final Context appContext;
    /**
     * handleHeadsetPlug compares SystemClock.elapsedRealtime against this value and skips any
     * playback change when less than 2000 ms have passed.
     */
    public long lastEventTime;
    // 上次连接的耳机类型：1 有线，2 蓝牙
    public int headsetState = 0;
    /**
     * True while a wired headset is reported plugged in; handleBluetoothState reads it so that a
     * wired headset keeps headsetState at 1.
     */
    public boolean headsetPlugged;
    /**
     * True while a Bluetooth audio device is reported connected; used by the adapter-off and
     * noisy-audio branches and by handleHeadsetPlug on unplug.
     */
    public boolean bluetoothConnected;
    public boolean enabled;

    /**
     * appContext is what handleHeadsetPlug receives when the noisy-audio branch calls it, since
     * that branch does not pass on the receiver's context.
     */
    public HeadsetPlugController(Application application) {
        appContext = application;
    }

    public static HeadsetPlugController getInstance() {
        // The instance is created on the first call, from the Application held by
        // ActivityLifecycleTracker.
        if (instance == null) {
            synchronized (HeadsetPlugController.class) {
                if (instance == null) {
                    instance = new HeadsetPlugController(ActivityLifecycleTracker.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * A device counts as a headset only when its major Bluetooth class is AUDIO_VIDEO. A missing
     * device gives -1 and so false, and any exception, such as a null class, also gives false.
     */
    public static boolean isBluetoothHeadset(Intent intent) {
        try {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            int bluetoothType = bluetoothDevice != null ? bluetoothDevice.getBluetoothClass().getMajorDeviceClass() : -1;
            return bluetoothType == BluetoothClass.Device.Major.AUDIO_VIDEO;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void onReceive(Context context, @Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // ACTION_HEADSET_PLUG reports 0 for unplugged and 1 for plugged; any other value,
            // including the -1 default, is ignored.
            int headsetState = intent.getIntExtra("state", -1);
            if (headsetState == 0) {
                handleHeadsetPlug(context, false);
            } else if (headsetState == 1) {
                handleHeadsetPlug(context, true);
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            if (isBluetoothHeadset(intent)) {
                int bluetoothState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                int prevBluetoothState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1);

                if (BluetoothHeadset.STATE_CONNECTED == bluetoothState) {
                    handleBluetoothState(true);
                } else if (bluetoothState == BluetoothHeadset.STATE_DISCONNECTED) {
                    // Going from CONNECTING to DISCONNECTED is a failed connection attempt, not
                    // the loss of a working headset, so playback is left alone.
                    if (prevBluetoothState == BluetoothHeadset.STATE_CONNECTING) {
                        return;
                    }
                    handleBluetoothState(false);
                }
            }
        } else {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                // Any adapter state other than TURNING_ON or ON, including the -1 default, counts
                // as losing the Bluetooth headset, but only when one was recorded as connected.
                if (state != BluetoothAdapter.STATE_TURNING_ON && state != BluetoothAdapter.STATE_ON) {
                    if (bluetoothConnected) {
                        handleBluetoothState(false);
                    }
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                // Link events are filtered to audio/video devices as well, so other Bluetooth
                // devices never trigger auto-play or stop.
                if (isBluetoothHeadset(intent)) {
                    handleBluetoothState(true);
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                if (isBluetoothHeadset(intent)) {
                    handleBluetoothState(false);
                }
            } else if (android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // The wired path wins, then Bluetooth. Example: headsetPlugged is false but
                // headsetState is 1 from an earlier plug, so the wired unplug path runs. With no
                // known output, playback stops if either stop preference is on (both default to
                // true).
                if (headsetPlugged || headsetState == 1) {
                    handleHeadsetPlug(appContext, false);
                } else if (bluetoothConnected || headsetState == 2) {
                    handleBluetoothState(false);
                } else {
                    if (PreferenceHelper.getPreferences().getBoolean("preference_bluetooth_auto_stop", true)
                            || PreferenceHelper.getPreferences().getBoolean("preference_headset_out_stop", true)) {
                        PlaybackController.getInstance().stop();
                    }
                }
            }
        }
    }

    public final void handleBluetoothState(boolean isConnected) {
        final boolean isVideo = PlaybackController.getInstance().getCurrentItem().isVideo();
        bluetoothConnected = isConnected;
        // When a wired headset is still plugged, headsetState stays 1, so wired remains the
        // recorded type.
        if (isConnected && !headsetPlugged) {
            headsetState = 2;
        }
        if (isConnected) {
            // A connect event does not override a pause caused by audio focus.
            if (AudioFocusController.getInstance().pausedByFocus) {
                return;
            }
            // 自动开始播放
            if ((PreferenceHelper.getPreferences().getBoolean("preference_bluetooth_auto_start", false) || isVideo)
                    && MyApplication.isInitialized()
                    && !PlaybackController.getInstance().isPlaybackActive()) {
                PlayerManager playerManager = PlayerManager.getInstance();
                MultiTargetHandler handler = MultiTargetHandler.getInstance();
                PlaybackActionRunnable autoPlayRunnable = playerManager.updateTask;
                // Removing the pending runnable before posting it again collapses bursts into one
                // start. Example: connect events at 0 ms and 1000 ms give a single run at 4000 ms.
                handler.removeCallbacks2(autoPlayRunnable);
                MultiTargetHandler.getInstance().postDelayed2(autoPlayRunnable, 3000L);
            }
        } else {
            // A disconnect stops playback when the auto-stop preference is on (it defaults to
            // true) or the current item is a video.
            if (PreferenceHelper.getPreferences().getBoolean("preference_bluetooth_auto_stop", true)
                    || isVideo) {
                PlaybackController.getInstance().stop();
            }
        }
    }

    /**
     * 拔插耳机时切换播放状态
     */
    public final void handleHeadsetPlug(Context context, boolean hasPlugged) {
        // The flags are updated before the debounce and call checks, so the state stays accurate
        // even when the playback action is skipped.
        headsetPlugged = hasPlugged;
        if (headsetPlugged) {
            headsetState = 1;
        } else if (bluetoothConnected) {
            headsetState = 2;
        }
        long currentRealTime = SystemClock.elapsedRealtime();
        if (currentRealTime - lastEventTime < 2000) {
            return;
        }
        int state = 0;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service or an exception leaves state at 0, which is CALL_STATE_IDLE, so
            // the playback logic still runs.
            state = telephonyManager != null ? telephonyManager.getCallState() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 电话正在通话
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            // During ringing or an active call, neither plugging in nor unplugging changes
            // playback.
            return;
        }

        final boolean isVideo = PlaybackController.getInstance().getCurrentItem().isVideo();

        if (headsetPlugged) {
            if (AudioFocusController.getInstance().pausedByFocus) {
                return;
            }
            // 自动开始播放
            if ((PreferenceHelper.getPreferences().getBoolean("preference_headset_in_play", false) || isVideo)
                    && MyApplication.isInitialized()
                    && !PlaybackController.getInstance().isPlaybackActive()) {
                PlayerManager playerManager = PlayerManager.getInstance();
                MultiTargetHandler handler = MultiTargetHandler.getInstance();
                PlaybackActionRunnable autoPlayRunnable = playerManager.updateTask;
                handler.removeCallbacks2(autoPlayRunnable);
                MultiTargetHandler.getInstance().postDelayed2(autoPlayRunnable, 3000L);
            }
        } else {
            if (PreferenceHelper.getPreferences().getBoolean("preference_headset_out_stop", true)
                    || isVideo) {
                PlaybackController.getInstance().stop();
            }
        }
    }

}
