/*
 * Sits between the system audio service and PlaybackController. It requests focus, pauses playback
 * on focus loss or a phone call, resumes it if the interruption ends within five minutes, and
 * wraps STREAM_MUSIC volume control. The simultaneous_play preference, read in the constructor,
 * picks one of two paths. When it is on, focus is never requested and onAudioFocusChange returns
 * at once, so updateCallState alone reacts to calls. When it is off, requestFocus and the focus
 * callback drive pausing. Both paths share pausedByFocus and pauseTimestamp, which decide whether
 * a later resume happens. PlaybackEventHandler registers and releases the media button receiver
 * and abandons focus through this object.
 */
package app.playback2;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.l_2;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.u_2;

import app.event.EventBus;
import app.data.PlaybackEvent;
import app.playback.PlaybackController;
import app.schedule.DelayedTaskHandler;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.PreferenceHelper;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import audio.effect.AppContext;
import com.prisario.mediaplayer.service.MediaButtonReceiver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {
    public static AudioFocusController instance;
    public final AudioManager audioManager;
    public final ComponentName mediaButtonComponent;
    public final ArrayList volumeObservers;
    /**
     * When true, focus requests and focus callbacks are bypassed and calls are tracked through
     * updateCallState instead.
     */
    public boolean simultaneousPlay;
    /**
     * True when this controller paused playback, or was refused play by a call or a delayed grant,
     * so a later gain or call end may resume it; pauseTimestamp holds the elapsedRealtime of that
     * moment.
     */
    public boolean pausedByFocus = false;
    public Handler mainHandler;
    public PlaybackConfigListener audioListener;
    public CallStateListener scheduler;
    public AudioModeListener eventListener;
    public l_2 focusHandler;
    public u_2 volumeReceiver;
    public TelephonyManager telephonyManager;
    public boolean mediaButtonRegistered = false;
    /**
     * When true, isInCall reports a call whatever the audio mode or telephony state.
     */
    public boolean forceCallMode;
    public long pauseTimestamp;
    /**
     * Last call state seen by updateCallState, so only a change between in-call and idle is acted
     * on.
     */
    public boolean inCallState;
    public boolean focusLost;

    public AudioFocusController(Application application) {
        audioManager = (AudioManager) application.getSystemService("audio");
        mediaButtonComponent = new ComponentName(application.getPackageName(), MediaButtonReceiver.class.getName());
        volumeObservers = new ArrayList<>();
        this.simultaneousPlay = PreferenceHelper.getPreferences().getBoolean("simultaneous_play", false);
        if (simultaneousPlay) {
            getMainHandler().post(new AudioStateTask(this, 0));
        }
    }

    // Pauses playback while a call is active and resumes it if the call ended within five minutes.
    public static void updateCallState(AudioFocusController controller) {
        if (controller.simultaneousPlay) {
            boolean inCall = controller.isInCall();
            // Repeated calls while the call state stays the same do nothing.
            if (inCall != controller.inCallState) {
                controller.inCallState = inCall;
                boolean handled = LogUtil.inCompany;
                if (inCall) {
                    AppContext type = PlaybackController.getInstance().playerType;
                    boolean block = type != null && (type.index == 1 || type.index == 2);
                    // Player types with index 1 or 2 skip the pause when the phone_call preference
                    // is false; every other type always pauses.
                    if (!block || PlayerPrefs.getInstance().prefs.getBoolean("phone_call", true)) {
                        // The assignment records whether playback was actually running, and only
                        // then is the timestamp taken; an earlier unresolved pause keeps its
                        // original timestamp, and pausePlayback is called either way.
                        if (!controller.pausedByFocus && (controller.pausedByFocus = PlaybackController.getInstance().isPlaybackActive())) {
                            controller.pauseTimestamp = SystemClock.elapsedRealtime();
                        }
                        PlaybackController.getInstance().pausePlayback();
                    }
                } else if (controller.pausedByFocus && (SystemClock.elapsedRealtime() - controller.pauseTimestamp) < 300000) {
                    controller.pauseTimestamp = 0L;
                    controller.pausedByFocus = false;
                    PlaybackController.getInstance().resumePlayback();
                } else {
                    controller.pausedByFocus = false;
                }
            }
        }
    }

    /**
     * Returns true as soon as any configuration has AudioAttributes usage 2, 3 or 6 (voice
     * communication, its signalling, or notification ringtone); a null or empty list gives false.
     */
    public static boolean hasMediaPlayback(List configurations) {
        if (configurations == null) return false;
        for (AudioPlaybackConfiguration config : (List<AudioPlaybackConfiguration>) configurations) {
            int usage = config.getAudioAttributes().getUsage();
            if (usage == 2 || usage == 3 || usage == 6) return true;
        }
        return false;
    }

    /**
     * Creates the single instance lazily, under a class lock, with the Application taken from
     * ActivityLifecycleTracker.
     */
    public static AudioFocusController getInstance() {
        if (instance == null) {
            synchronized (AudioFocusController.class) {
                if (instance == null) {
                    instance = new AudioFocusController(ActivityLifecycleTracker.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Each press clears messages still pending on focusHandler, so in a quick series of presses
     * only the last delivers its delayed message: what 2 for up or 1 for down after 600 ms, while
     * an AudioStateTask of type 2 goes to DelayedTaskHandler after 500 ms.
     */
    public final void adjustVolume(boolean up) {
        if (focusHandler == null) {
            focusHandler = new l_2(this, Looper.getMainLooper(), 8);
        } else {
            focusHandler.removeCallbacksAndMessages(null);
        }
        int direction = up ? 1 : -1;
        // Steps STREAM_MUSIC one notch with flag 1, which shows the system volume UI.
        audioManager.adjustSuggestedStreamVolume(direction, 3, 1);
        AudioStateTask task = new AudioStateTask(this, 2);
        int what = DelayedTaskHandler.keyIds.getIdByName("EventVolume");
        Handler handler = DelayedTaskHandler.instance;
        handler.sendMessageDelayed(handler.obtainMessage(what, task), 500L);
        focusHandler.sendEmptyMessageDelayed(up ? 2 : 1, 600);
    }

    /**
     * Keeps the VOLUME_CHANGED_ACTION receiver registered exactly while volumeObservers is
     * non-empty, so it must be called after an observer is added or removed; the null checks on
     * volumeReceiver make repeated calls do nothing extra.
     */
    public final void updateVolumeReceiver() {
        if (volumeObservers.isEmpty()) {
            if (volumeReceiver != null) {
                ActivityLifecycleTracker.getInstance().getApplication().unregisterReceiver(volumeReceiver);
                volumeReceiver = null;
            }
        } else if (volumeReceiver == null) {
            volumeReceiver = new u_2(this);
            IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                com.google.firebase.concurrent.Api26Impl.registerNotExported(ActivityLifecycleTracker.getInstance().getApplication(), volumeReceiver, filter);
            } else {
                ActivityLifecycleTracker.getInstance().getApplication().registerReceiver(volumeReceiver, filter);
            }
        }
    }

    public final int getVolume() {
        return audioManager.getStreamVolume(3);
    }

    public final int getMaxVolume() {
        return audioManager.getStreamMaxVolume(3);
    }

    public final Handler getMainHandler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public final boolean isInCall() {
        int mode = audioManager.getMode();
        // Audio modes 1, 2 and 3 (ringtone, in call, in communication) count as a call, mode 4
        // from API 29 on, and so does forceCallMode.
        boolean voiceMode = mode == 2 || mode == 3 || mode == 1 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mode == 4);
        if (voiceMode || forceCallMode) return true;
        // Below API 31 the telephony call state is also checked. The telephonyManager field is
        // used when set; otherwise the service is looked up on each call without being stored. Any
        // exception falls through to false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            try {
                TelephonyManager telephony = telephonyManager;
                if (telephony == null) {
                    telephony = (TelephonyManager) ActivityLifecycleTracker.getInstance().getApplication().getSystemService("phone");
                }
                if (telephony != null && telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                    return true;
                }
            } catch (Exception e) {
                boolean shouldLog = LogUtil.inCompany;
            }
        }
        return false;
    }

    public final boolean requestFocus() {
        // In simultaneous mode no focus is requested: the result only reflects whether a call is
        // active, and a call marks pausedByFocus so that updateCallState can resume when the call
        // ends.
        if (simultaneousPlay) {
            if (isInCall()) {
                if (!pausedByFocus) {
                    pausedByFocus = true;
                    pauseTimestamp = SystemClock.elapsedRealtime();
                }
                return false;
            }
            return true;
        }
        boolean granted = false;
        int result;
        // API 26 and later build an AudioFocusRequest with media and music attributes that accepts
        // a delayed gain; earlier versions request AUDIOFOCUS_GAIN on STREAM_MUSIC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attrs = new AudioAttributes.Builder().setUsage(1).setContentType(2).setLegacyStreamType(3).build();
            result = audioManager.requestAudioFocus(com.google.firebase.concurrent.Api26Impl.acceptDelayedFocusGain(com.google.android.gms.ads.internal.util.AudioFocusRequests.gainBuilder().setAudioAttributes(attrs)).setOnAudioFocusChangeListener(this).build());
        } else {
            result = audioManager.requestAudioFocus(this, 3, 1);
        }
        // Result 1 is a grant and clears any focus pause. Result 2 is a delayed grant, recorded as
        // a pause so the later gain callback resumes. Any other result, such as a failure, returns
        // false and leaves the flags alone.
        switch (result) {
            case 1:
                if (pausedByFocus) pausedByFocus = false;
                granted = true;
                break;
            case 2:
                if (!pausedByFocus) {
                    pausedByFocus = true;
                    pauseTimestamp = SystemClock.elapsedRealtime();
                }
                break;
        }
        boolean logging = LogUtil.inCompany;
        return granted;
    }

    public final void setVolume(int level) {
        // Below API 28 it first tries the hidden disableSafeMediaVolume method by reflection and
        // ignores any failure, then sets the level with flag 8 and tells EventBus listeners the
        // new level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                Method method = AudioManager.class.getDeclaredMethod("disableSafeMediaVolume");
                method.setAccessible(true);
                method.invoke(audioManager);
            } catch (Exception e) {
                boolean logging = LogUtil.inCompany;
            }
        }
        audioManager.setStreamVolume(3, level, 8);
        EventBus.getInstance().post(new PlaybackEvent(level));
    }

    public final void unregisterMediaButton() {
        // The flag is cleared before the call, so a failing unregister is not tried again later.
        if (mediaButtonRegistered) {
            mediaButtonRegistered = false;
            try {
                audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
            } catch (Exception e) {
                boolean logging = LogUtil.inCompany;
            }
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        boolean logging = LogUtil.inCompany;
        // Ignored in simultaneous mode, where updateCallState handles interruptions.
        if (simultaneousPlay) return;
        // On gain the flag is always cleared, but playback resumes only if the pause is under five
        // minutes old; this includes a pause recorded for a delayed grant in requestFocus.
        if (focusChange == 1) {
            if (pausedByFocus && (SystemClock.elapsedRealtime() - pauseTimestamp) < 300000) {
                pauseTimestamp = 0L;
                PlaybackController.getInstance().resumePlayback();
            }
            pausedByFocus = false;
        } else if (focusChange == -1 || focusChange == -2) {
            AppContext type = PlaybackController.getInstance().playerType;
            boolean block = type != null && (type.index == 1 || type.index == 2);
            if (block && !PlayerPrefs.getInstance().prefs.getBoolean("phone_call", true)) return;
            if (!pausedByFocus && (pausedByFocus = PlaybackController.getInstance().isPlaybackActive())) {
                pauseTimestamp = SystemClock.elapsedRealtime();
            }
            PlaybackController.getInstance().pausePlayback();
        }
    }
}
