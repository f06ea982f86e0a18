package app.player;

import com.bytedance.sdk.component.utils.mq;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the ad video player that PlayerTask, PlayerStateTask and PositionSaver work on: the
 * MediaPlayerWrapper it owns, its worker handler, its listeners (weak references to
 * app.layout.PropertySetter), the play state (206 started, 207 paused) and the progress and stall
 * bookkeeping of PlayerTask's polling. PlayerTask binds it as every listener of the wrapper.
 */
public final class PlayerController implements PreparedListener, CompletionListener, ErrorListener,
        BufferingUpdateListener, SeekCompleteListener, InfoListener, VideoSizeChangedListener {
    public MediaPlayerWrapper player;
    public mq handler;
    public final List listeners = new ArrayList();
    public String version;
    public int state;
    public boolean started;
    public boolean prepared;
    public boolean ended;
    public boolean released;
    public boolean muted;
    public boolean autoPaused;
    public boolean buffering;
    /** Last position read by the progress poll; Long.MIN_VALUE until the first reading. */
    public long currentPosition = Long.MIN_VALUE;
    /** How long the position has stood still, in ms. */
    public long stalledTime;
    /** Total time spent buffering so far, in ms. */
    public long bufferedTime;
    /** Poll interval of PlayerTask's progress polling, in ms. */
    public long interval = 200L;
    public long savedPosition;
    public boolean saving;
    public long progress;
    public int bufferPercent;
    public int videoWidth;
    public int videoHeight;

    public static MediaPlayerWrapper getPlayer(PlayerController controller) {
        return controller.player;
    }

    public static void setPlayer(PlayerController controller, MediaPlayerWrapper player) {
        controller.player = player;
    }

    public static mq getHandler(PlayerController controller) {
        return controller.handler;
    }

    /** Drops the worker handler once its thread has been given back. */
    public static void setRenderer(PlayerController controller, mq handler) {
        controller.handler = handler;
    }

    public static List getListeners(PlayerController controller) {
        return controller.listeners;
    }

    public static void setVersion(PlayerController controller, String version) {
        controller.version = version;
    }

    public static void setState(PlayerController controller, int state) {
        controller.state = state;
    }

    public static void setStarted(PlayerController controller, boolean started) {
        controller.started = started;
    }

    public static void setAutoPaused(PlayerController controller, boolean autoPaused) {
        controller.autoPaused = autoPaused;
    }

    public static void setMutedFlag(PlayerController controller, boolean muted) {
        controller.muted = muted;
    }

    public static long getCurrentPosition(PlayerController controller) {
        return controller.currentPosition;
    }

    /** Stores the position the poll just read, for the next stall comparison. */
    public static void setBufferedDuration(PlayerController controller, long position) {
        controller.currentPosition = position;
    }

    public static boolean isBuffering(PlayerController controller) {
        return controller.buffering;
    }

    public static void setBuffering(PlayerController controller, boolean buffering) {
        controller.buffering = buffering;
    }

    public static long getBufferedAmount(PlayerController controller) {
        return controller.stalledTime;
    }

    public static void setPosition(PlayerController controller, long stalledTime) {
        controller.stalledTime = stalledTime;
    }

    public static long getLastPosition(PlayerController controller) {
        return controller.bufferedTime;
    }

    public static void setBaseTime(PlayerController controller, long bufferedTime) {
        controller.bufferedTime = bufferedTime;
    }

    public static long getInterval(PlayerController controller) {
        return controller.interval;
    }

    /** A stall has ended: the stall time starts again from 0. */
    public static void resetSeek(PlayerController controller) {
        controller.stalledTime = 0L;
    }

    /** Reports a buffering start (701) or end (702) found by the poll as a player info event. */
    public static void sendEvent(PlayerController controller, int what, int extra) {
        controller.onInfo(controller.player, what, extra);
    }

    public static void updateProgress(PlayerController controller, long position, long length) {
        controller.progress = Math.min(position, length);
    }

    public static void setSavedPosition(PlayerController controller, long position) {
        controller.savedPosition = position;
    }

    public static void finishSave(PlayerController controller) {
        controller.saving = false;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isEnded() {
        return ended;
    }

    /** True while playing (state 206): only then does the poll look for stalls. */
    public boolean hasMedia() {
        return state == 206;
    }

    /** The position the player is at now, in ms (PlayerTask polls it). */
    public long getDuration() {
        return player == null ? 0L : player.player.getCurrentPosition();
    }

    /** Length of the prepared media in ms, 0 before it is prepared. */
    public long getMediaLength() {
        return player == null || !prepared ? 0L : player.player.getDuration();
    }

    @Override
    public void onPrepared(MediaPlayerWrapper wrapper) {
        prepared = true;
        ended = false;
    }

    @Override
    public void onCompletion(MediaPlayerWrapper wrapper) {
        ended = true;
    }

    @Override
    public boolean onError(MediaPlayerWrapper wrapper, int what, int extra) {
        ended = true;
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayerWrapper wrapper, int percent) {
        bufferPercent = percent;
    }

    @Override
    public void onSeekComplete(MediaPlayerWrapper wrapper) {
        currentPosition = Long.MIN_VALUE;
    }

    @Override
    public boolean onInfo(MediaPlayerWrapper wrapper, int what, int extra) {
        if (what == 701) {
            buffering = true;
        } else if (what == 702) {
            buffering = false;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayerWrapper wrapper, int width, int height, int sarNum, int sarDen) {
        videoWidth = width;
        videoHeight = height;
    }
}
