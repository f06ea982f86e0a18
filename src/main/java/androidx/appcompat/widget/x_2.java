package androidx.appcompat.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.playback.DispatchTask;
import app.playback.MediaPlayerCore;
import app.playback.PauseTask;
import app.playback.PlayMediaTask;
import app.playback.PlaybackAction;
import app.playback.PlaybackHandler;
import app.playback.PlaybackRequest;
import app.playback.SeekTask;
import app.playback.VolumeTask;
import app.playback2.ActionRunnable;
import app.playback2.FadeAnimator;
import app.playback2.PlayerStopRunnable;
import app.ui.misc.PreferenceHelper;
import app.util2.MultiTargetHandler;

import com.prisario.mediaplayer.entity.MediaItem;

import executor.HandlerExecutor;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Two helpers in one class.
 * <p>
 * The audio engine of the music player (x_2(streamType, sessionId)): a is its lock, b the
 * MediaPlayerCore, c the serial executor its tasks run on, d the PlaybackHandler that reports to
 * the main thread, e the FadeAnimator that fades the volume in and out, f the PlaybackRequest
 * (item asked for). Commands queue tasks on c: t loads or resumes an item, s seeks, g pauses,
 * h plays, i scales the volume, p pauses, q resumes, v stops. The core reports back
 * through o (prepare state) and n (completion or error).
 * <p>
 * The curve drawer of the visualizer effects (x_2(pointCount)): d(points) builds a smooth closed
 * path through the points into d, f(...) draws it.
 */
public final class x_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    /** Audio stream of the engine (3 = music) and the session it started with (0 = none). */
    public int streamType;
    public int sessionId;
    /** Number of points the drawer joins. */
    public int pointCount;

    /** The audio engine. */
    public x_2(int streamType, int sessionId) {
        this.streamType = streamType;
        this.sessionId = sessionId;
        this.a = new ReentrantLock();
        MediaPlayerCore core = new MediaPlayerCore();
        core.callbacks = this;
        // It starts at the speed and pitch the player kept (PlayerManager.setSpeed / setPitch).
        core.speed = PreferenceHelper.getInstance().getFloat("preference_play_speed", 1.0f);
        core.pitch = PreferenceHelper.getInstance().getFloat("preference_play_pitch", 1.0f);
        this.b = core;
        this.c = new HandlerExecutor();
        this.d = new PlaybackHandler(this);
        this.e = new FadeAnimator(this);
        this.f = new PlaybackRequest();
    }

    /** The curve drawer for the given number of points. */
    public x_2(int pointCount) {
        this.pointCount = pointCount;
        this.d = new Path();
    }

    /** Starts playback: a newly loaded item fades in, a resumed one plays at full volume at once. */
    public static void a(x_2 engine, boolean reloaded) {
        // Playing takes the audio focus, as the video engine's start does, so that a call or
        // another player pauses the music (AudioFocusController.onAudioFocusChange).
        app.playback2.AudioFocusController.getInstance().requestFocus();
        FadeAnimator fade = (FadeAnimator) engine.e;
        if (reloaded) {
            fade.animateVisibility(true);
        } else {
            MultiTargetHandler.getInstance().post2(new ActionRunnable(fade, 1));
        }
    }

    /** Pauses playback after fading out. */
    public static void b(x_2 engine) {
        ((FadeAnimator) engine.e).fadeOut();
    }

    public void execute(Runnable task) {
        ((HandlerExecutor) c).execute(task);
    }

    /**
     * Loads (flag 4, or another item than the one asked for last) or resumes the item. Flags: 1
     * play, 2 toggle, 4 reload, 8 prepare without starting.
     */
    public void t(int flags, MediaItem item) {
        PlaybackRequest request = (PlaybackRequest) f;
        MediaItem current = request.getMediaItem();
        if (current == null || !current.equals(item)) {
            flags |= 4;
        }
        if ((flags & 4) != 0) {
            request.setMediaItem(item);
        }
        execute(new PlayMediaTask(this, (ReentrantLock) a, flags, false, item));
    }

    /** Seeks to the position (ms); startAfter starts playback once there. */
    public void s(int position, boolean startAfter) {
        execute(new SeekTask(this, (ReentrantLock) a, position, startAfter));
    }

    /** Pauses at once. */
    public void g() {
        execute(new PlaybackAction(this, -1, a, 0));
    }

    /** Plays at once. */
    public void h() {
        execute(new PlaybackAction(this, -1, a, 3));
    }

    /** Scales the channel volumes (0..1), as the fades do. */
    public void i(float volume) {
        execute(new VolumeTask(this, volume, 0));
    }

    /** Pauses after fading out; the core is no longer set to play, which message 1 reports. */
    public void p() {
        ((MediaPlayerCore) b).stopped = false;
        execute(new DispatchTask(48, 1, this));
    }

    /** Resumes the loaded item; the core is set to play again. */
    public void q() {
        ((MediaPlayerCore) b).stopped = true;
        execute(new DispatchTask(48, 0, this));
    }

    /** Stops: pauses, goes back to the start when rewind is set, then posts the callback. */
    public void v(boolean rewind, PlayerStopRunnable callback) {
        ((MediaPlayerCore) b).stopped = false;
        execute(new PauseTask(this, (ReentrantLock) a, rewind, callback));
    }

    /** Current position in ms (the pending seek while not prepared). */
    public int k() {
        MediaPlayerCore core = (MediaPlayerCore) b;
        synchronized (core.lock) {
            if (core.state == 2 && core.player != null) {
                return core.player.getCurrentPosition();
            }
        }
        return core.pendingSeekPosition;
    }

    /** Playback speed of the core. */
    public float l() {
        return ((MediaPlayerCore) b).speed;
    }

    /** Prepare state of the core's item: 1 preparing, 2 prepared (then it counts as loaded). */
    public void o(int state, MediaItem item) {
        ((PlaybackHandler) d).obtainMessage(5, state == 2 ? 1 : 0, 0, item).sendToTarget();
    }

    /**
     * The core's item ended (error 0) or failed (error code). A failed load of an item that was
     * not set to play (a reload at the queue's end, the empty item) ends no song: the load task
     * has already refreshed the playing state.
     */
    public void n(int error, MediaItem item) {
        app.playback.CompletionInfo info = new app.playback.CompletionInfo();
        info.error = error;
        info.item = item;
        info.playingWhenComplete = ((MediaPlayerCore) b).stopped;
        if (error != 0 && !info.playingWhenComplete) {
            return;
        }
        ((PlaybackHandler) d).obtainMessage(4, info).sendToTarget();
    }

    /** Builds a smooth closed curve through the points (midpoints joined by quadratic arcs). */
    public void d(PointF[] points) {
        Path path = (Path) d;
        path.reset();
        int count = points.length;
        if (count == 0) {
            return;
        }
        PointF last = points[count - 1];
        path.moveTo((last.x + points[0].x) / 2f, (last.y + points[0].y) / 2f);
        for (int index = 0; index < count; index++) {
            PointF point = points[index];
            PointF next = points[(index + 1) % count];
            path.quadTo(point.x, point.y, (point.x + next.x) / 2f, (point.y + next.y) / 2f);
        }
        path.close();
    }

    /** Draws the curve built from the points. */
    public void f(Canvas canvas, PointF[] points, Paint paint) {
        canvas.drawPath((Path) d, paint);
    }
}
