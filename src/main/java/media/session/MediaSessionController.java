/*
 * Bridges playback to a MediaSessionCompat. Transport callbacks are forwarded to
 * PlaybackController, and playback and speed changes are pushed back as PlaybackStateCompat
 * updates. updatePlaybackState is the call that creates the session through ensureSession, while
 * setSpeed and onSeekTo only publish once state is 1. playbackState and both speeds are cached so
 * each publish can rebuild the full state. release tears the session down so a fresh one can be
 * built.
 */
package media.session;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;

import com.prisario.mediaplayer.service.MediaButtonReceiver;

import java.lang.ref.SoftReference;

/**
 * Lazily created singleton that maps session transport callbacks onto PlaybackController. state is
 * 0 with no session and 1 while active. It is 2 after a failed creation, which is never retried
 * because release resets only state 1.
 */
public final class MediaSessionController extends MediaSessionCompat.Callback {
    public static volatile MediaSessionController INSTANCE;
    public MediaSessionCompat mediaSession;
    public int state;
    /**
     * Last state code published: 3 when playing and 2 when paused, matching PlaybackStateCompat's
     * playing and paused states.
     */
    public int playbackState;
    public SoftReference artworkRef;
    /**
     * Each publish takes leftSpeed for side or media type 0 and rightSpeed for any other value.
     * Both start at normal speed 1.0.
     */
    public float leftSpeed = 1.0f;
    public float rightSpeed = 1.0f;

    public MediaSessionController() {
        super();
    }

    public static MediaSessionController getInstance() {
        if (INSTANCE == null) {
            synchronized (MediaSessionController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MediaSessionController();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public final boolean onMediaButtonEvent(Intent intent) {
        Application app = ActivityLifecycleTracker.getInstance().getApplication();
        if (app != null) {
            MediaButtonReceiver.handleMediaButton(app, intent);
        }
        return true;
    }

    @Override
    public final void onPause() {
        // Play and pause both toggle, so the player's current state, not the requested action,
        // decides the outcome.
        PlaybackController.getInstance().togglePlayPause();
    }

    @Override
    public final void onPlay() {
        PlaybackController.getInstance().togglePlayPause();
    }

    @Override
    public final void onSeekTo(long pos) {
        // The seek is applied first. The session then gets the requested position directly, with
        // the speed chosen by the current item's media type, so controllers see the jump before
        // the next regular update.
        PlaybackController.getInstance().setProgress((int) pos, false);
        int type = PlaybackController.getInstance().getCurrentItem().mediaType;
        if (state == 1) {
            try {
                mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                        .setState(playbackState, pos, type == 0 ? leftSpeed : rightSpeed, SystemClock.elapsedRealtime())
                        .setActions(823L)
                        .build());
            } catch (Exception ignored) {}
        }
    }

    @Override
    public final void onSkipToNext() {
        PlaybackController.getInstance().moveToNext(false);
    }

    @Override
    public final void onSkipToPrevious() {
        PlaybackController.getInstance().moveToPrevious();
    }

    @Override
    public final void onStop() {
        PlaybackController.getInstance().toggleLoop();
    }

    public final void ensureSession() {
        if (state == 0) {
            // Refreshed before taking the lock, on every call made while no session exists.
            leftSpeed = PlayerManager.getInstance().getSpeed();
            synchronized (MediaSessionController.class) {
                if (state == 0) {
                    try {
                        Application app = ActivityLifecycleTracker.getInstance().getApplication();
                        // Returning here leaves state at 0, so a later call tries again once the
                        // application is available.
                        if (app == null) return;
                        ComponentName component = new ComponentName(app, MediaButtonReceiver.class);
                        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
                        intent.setComponent(component);
                        // The broadcast explicitly targets MediaButtonReceiver. Android 12 and
                        // later require an explicit mutability flag on a PendingIntent.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        mediaSession = new MediaSessionCompat(app, app.getPackageName() + ".MUSIC", component, pendingIntent);
                        mediaSession.setCallback(this);
                        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                        state = 1;
                    } catch (Exception ex) {
                        state = 2;
                    }
                }
            }
        }
    }

    public final void setSpeed(float speed, int side) {
        // The speed is stored even without a session, so the next publish uses it.
        if (side == 0) leftSpeed = speed; else rightSpeed = speed;
        if (state == 1) {
            try {
                mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                        .setState(playbackState, PlaybackController.getInstance().getPosition(), side == 0 ? leftSpeed : rightSpeed, SystemClock.elapsedRealtime())
                        .setActions(823L)
                        .build());
            } catch (Exception ignored) {}
        }
    }

    public final void updatePlaybackState(int side, boolean playing) {
        // Set before ensureSession so the requested state is kept even if no session can be
        // created.
        playbackState = playing ? 3 : 2;
        ensureSession();
        if (state == 1) {
            try {
                mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                        .setState(playbackState, PlaybackController.getInstance().getPosition(), side == 0 ? leftSpeed : rightSpeed, SystemClock.elapsedRealtime())
                        .setActions(823L)
                        .build());
            } catch (Exception ignored) {}
        }
    }

    public final void release() {
        if (state == 1) {
            try {
                mediaSession.setActive(false);
                mediaSession.release();
            } catch (Exception e) {
                LogUtil.error(MediaSessionController.class.getName(), e);
            } finally {
                // Reset in finally so that a failed release still lets ensureSession build a new
                // session.
                state = 0;
            }
        }
    }
}
