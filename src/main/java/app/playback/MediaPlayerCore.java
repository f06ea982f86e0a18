/*
 * Wraps one Android MediaPlayer per media item and drives it synchronously. play() prepares the
 * current mediaItem on the calling thread when it is not yet prepared, then starts it and applies
 * any pending speed and pitch. Settings that arrive early (volume, surface, seek position, speed,
 * pitch) are kept in fields and applied when createPlayer builds the player or prepare publishes
 * it. The player field and state are swapped under lock, so getState and isPlaying see either no
 * player or a fully prepared one. Results and failures go out through callbacks with numeric
 * codes, and buffering and seek-complete events are forwarded only while this core's item matches
 * the current PlaybackRequest.
 */
package app.playback;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

import androidx.appcompat.widget.x_2;

import app.audioeffect.EffectController;
import app.media.scan.MediaHelper;
import app.player.PlayerCompat;
import app.player2.PlayerInitializer;
import app.util2.ActivityLifecycleTracker;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util4.CommonUtils;

import audio.effect.AppContext;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class MediaPlayerCore
        implements PlayerCore, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Static, so every instance shares one audio session. The first player created keeps its own
     * session id, and later players are joined to it, which keeps EffectController bound to one
     * session across tracks. -1 means no session yet.
     */
    public static int audioSessionId = -1;
    public MediaItem mediaItem;
    public MediaPlayer player;
    public x_2 callbacks;

    public float speed, pitch;

    // 0 idle, 1 preparing, 2 prepared
    public int state = 0;
    /**
     * Monitor for the reads and writes of player and state in getState, isPlaying, prepare and
     * release, and for the surface swap in setSurface.
     */
    public final byte[] lock = new byte[0];

    /**
     * Attached to each new player unless surfaceDetached is set, and replaced through setSurface.
     */
    public AppContext surface;
    /**
     * Milliseconds from the last successful prepare; release resets it to 0.
     */
    public int duration;

    public float volumeLeft = 1.0f, volumeRight = 1.0f;
    /**
     * Set by createPlayer, and by setSpeedAndPitch when nothing is playing; play() consumes it
     * right after starting the player.
     */
    public boolean needsParamsUpdate;

    /**
     * Non-zero only between a seekTo on an unprepared player and the next successful prepare. Any
     * failed prepare resets it to 0.
     */
    public int pendingSeekPosition; // 记录要定位的位置
    public boolean stopped;
    /**
     * When true, createPlayer leaves the new player without a surface.
     */
    public boolean surfaceDetached;

    public MediaPlayerCore() {
        new AppContext(8);
    }

    /**
     * Float equality within 0.0001, so tiny rounding differences do not trigger volume or
     * parameter updates; for example, 1.00005f counts as equal to 1.0f.
     */
    public static boolean isSameFloat(float left, float right) {
        return Math.abs(left - right) < 0.0001f;
    }

    /**
     * Builds an unprepared player set up for music playback. The wake lock needs an Application,
     * so it is skipped when the tracker has none. Volume is set only when the stored volume is not
     * unity, because a new MediaPlayer already starts at full volume.
     */
    public final MediaPlayer createPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        Application app = ActivityLifecycleTracker.getInstance().getApplication();
        if (app != null) {
            mediaPlayer.setWakeMode(app, PowerManager.PARTIAL_WAKE_LOCK);
        }

        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build());

        if (!surfaceDetached && surface != null) {
            surface.setSurfaceOn(mediaPlayer);
        }
        mediaPlayer.setLooping(false);
        if (!isSameFloat(volumeLeft, 1.0f) || !isSameFloat(volumeRight, 1.0f)) {
            mediaPlayer.setVolume(volumeLeft, volumeRight);
        }

        // The first player fixes the shared session id and hands it to EffectController; later
        // players try to join that session instead.
        if (audioSessionId == -1) {
            audioSessionId = mediaPlayer.getAudioSessionId();
            EffectController.getInstance().setPresetIndex(audioSessionId);
        } else {
            // If joining the shared session throws, the new player's own session becomes the
            // shared one and is handed to EffectController again.
            try {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } catch (Exception e) {
                if (LogUtil.inCompany) {
                }
                audioSessionId = mediaPlayer.getAudioSessionId();
                EffectController.getInstance().setPresetIndex(audioSessionId);
            }
            if (LogUtil.inCompany) {
            }
        }
        // Makes play() push the stored speed and pitch onto this fresh player once it starts.
        needsParamsUpdate = true;
        return mediaPlayer;
    }

    public final int getState() {
        synchronized (lock) {
            return this.state;
        }
    }

    /**
     * Checks state before touching player, so a released or unprepared core answers false without
     * calling into MediaPlayer. Any exception from the player also yields false.
     */
    public final boolean isPlaying() {
        synchronized (this.lock) {
            try {
                return isPrepared() && this.player.isPlaying();
            } catch (Exception e) {
                LogUtil.error(MediaPlayerCore.class.getSimpleName(), e);
                return false;
            }
        }
    }

    public final boolean isPrepared() {
        return this.state == 2;
    }

    /**
     * Returns true only when this call started playback. Any state other than 2, including 1 from
     * an unfinished prepare, is reset and prepared again on the calling thread, so this can block
     * for as long as MediaPlayer.prepare takes. A failed prepare leaves state 0 and returns false,
     * and a player that is already playing also returns false.
     */
    public final boolean play() {
        if (state != 2) {
            state = 0;
            prepare();
        }
        if (isPrepared() && !player.isPlaying()) {
            player.start();
            // Parameters are applied after start, once per flag, and are skipped when there is no
            // item.
            if (needsParamsUpdate) {
                needsParamsUpdate = false;
                if (mediaItem != null) {
                    applyPlaybackParams(speed, pitch);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Prepares mediaItem synchronously, with the item's title used as the path. The path must
     * exist as a file or be an external-storage documents tree URI, or the item's mediaId must be
     * -7; otherwise error stays 1 and the final block releases and reports code 1. Failures report
     * 3 for IllegalStateException, 2 for IOException and 4 for anything else, including a null
     * mediaItem. Each failure first releases the unpublished and the published player and drops
     * the pending seek.
     */
    public final void prepare() {
        final MediaItem settting = mediaItem;
        if (LogUtil.inCompany) {
        }

        int error = 1;
        MediaPlayer created = null;
        try {
            if (settting.title != null && (FileUtils.fileExists(settting.title)
                    || this.mediaItem.mediaId == -7 || settting.title.contains("com" +
                    ".android" +
                    ".externalstorage.documents/tree/"))) {
                // State 1 is set and passed to callbacks before any blocking work starts.
                this.state = 1;
                callbacks.o(1, settting);

                final MediaPlayer player = this.createPlayer();
                created = player;
                String path = settting.title;
                // Tree URIs go through the Uri overload with the application context; plain paths
                // use the String overload.
                if (path.contains("com.android.externalstorage.documents/tree/")) {
                    player.setDataSource(ActivityLifecycleTracker.getInstance().getApplication(),
                            Uri.parse(path));
                } else {
                    player.setDataSource(path);
                }

                // Blocking prepare. Listeners are attached only after it succeeds, so errors
                // during prepare arrive as exceptions here and not through onError.
                player.prepare();
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
                player.setOnSeekCompleteListener(this);
                player.setOnBufferingUpdateListener(this);
                this.duration = player.getDuration();
                // A non-positive duration skips storing it in bucketId and skips the
                // PlaybackController call.
                if (duration > 0) {
                    settting.bucketId = duration;
                    PlaybackController.getInstance().playItem(settting,
                            new MediaHelper(this, settting, 0));
                }

                // The player becomes visible to other threads only here, already prepared; until
                // this point this.player still holds whatever it held before.
                synchronized (lock) {
                    this.player = player;
                    this.state = 2;
                }

                // Must follow publication: seekTo seeks only once state is 2, and before that it
                // would just store the value again.
                if (this.pendingSeekPosition > 0) {
                    this.seekTo(this.pendingSeekPosition);
                    this.pendingSeekPosition = 0;
                }

                // Passes the final state, 2, to callbacks.
                this.callbacks.o(this.state, settting);
                error = 0;
            }
        } catch (final IllegalStateException e) {
            if (LogUtil.inCompany) {
            }
            // Releases a player that failed before publication. A player that was already
            // published equals this.player and is released by release() instead, so no player is
            // released twice.
            releaseUnpublished(created);
            this.pendingSeekPosition = 0;
            this.release();
            this.callbacks.n(3, settting);
            return;
        } catch (final IOException e) {
            if (LogUtil.inCompany) {
            }
            releaseUnpublished(created);
            this.pendingSeekPosition = 0;
            this.release();
            this.callbacks.n(2, settting);
            return;
        } catch (final Exception e) {
            if (LogUtil.inCompany) {
            }
            releaseUnpublished(created);
            this.pendingSeekPosition = 0;
            this.release();
            this.callbacks.n(4, settting);
            return;
        }
        // Reached with error 1 only when the path check failed and no player was created.
        if (error != 0) {
            this.pendingSeekPosition = 0;
            this.release();
            this.callbacks.n(error, settting);
        }
    }

    /**
     * Exceptions from release are ignored so the failure path still goes on to report its code.
     */
    private void releaseUnpublished(MediaPlayer created) {
        if (created != null && created != this.player) {
            try {
                created.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Clears the field and state under lock first, so concurrent readers stop using the player,
     * then detaches listeners and the surface outside the lock. The finally block releases the
     * player even if detaching throws.
     */
    public final void release() {
        this.duration = 0;
        MediaPlayer player = this.player;
        synchronized (lock) {
            this.player = null;
            this.state = 0;
        }

        if (player != null) {
            try {
                player.setOnSeekCompleteListener(null);
                player.setOnCompletionListener(null);
                player.setOnErrorListener(null);
                if (surface != null) {
                    // Wrapper players keep their surface on the inner IjkMediaPlayer, so it is
                    // cleared there.
                    if ((Object) player instanceof PlayerInitializer) {
                        IjkMediaPlayer ijkPlayer = ((PlayerInitializer) (Object) player).player;
                        if (ijkPlayer != null) {
                            ijkPlayer.setSurface(null);
                        }
                    } else {
                        player.setSurface(null);
                    }
                }
            } catch (final Exception e) {
                if (LogUtil.inCompany) {
                }

            } finally {
                try {
                    player.release();
                } catch (Exception ignored) {
                    if (LogUtil.inCompany) {
                    }
                }
            }
        }
    }

    /**
     * Seeks only a prepared player. In any other state the position is kept in
     * pendingSeekPosition.
     */
    public final void seekTo(int msec) {
        if (!this.isPrepared()) {
            this.pendingSeekPosition = msec;
        } else if (this.isPrepared()) {
            // From API 26 the seek goes through PlayerCompat.seekToClosest; older releases use
            // plain seekTo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PlayerCompat.seekToClosest(player, msec);
            } else {
                player.seekTo(msec);
            }
        }
    }

    /**
     * Compared by identity, so passing the current surface does nothing. A new surface is attached
     * to the current player at once, and null detaches it. With no player the surface is only
     * stored, and createPlayer attaches it later unless surfaceDetached is set.
     */
    public final void setSurface(AppContext surface) {
        if (this.surface != surface) {
            synchronized (this.lock) {
                this.surface = surface;
                MediaPlayer player = this.player;
                if (player != null) {
                    if (surface != null) {
                        surface.setSurfaceOn(player);
                    } else {
                        // detach the old surface from the player
                        if ((Object) player instanceof PlayerInitializer) {
                            IjkMediaPlayer ijkPlayer = ((PlayerInitializer) (Object) player).player;
                            if (ijkPlayer != null) {
                                ijkPlayer.setSurface(null);
                            }
                        } else {
                            player.setSurface(null);
                        }
                    }
                }

            }
        }
    }

    /**
     * Zero or negative speed or pitch is ignored. Reads the player's current params and writes
     * them back only when speed or pitch differs by more than 0.0001. Any exception, including one
     * from a null or unprepared player, is logged and swallowed.
     */
    public final void applyPlaybackParams(float nSpeed, float nPitch) {
        if (nPitch <= 0.0f)
            return;
        if (nSpeed <= 0.0f)
            return;

        try {
            final PlaybackParams playbackParams = player.getPlaybackParams();

            boolean shouldUpdate = false;
            if (Math.abs(playbackParams.getPitch() - nPitch) > 0.0001f) {
                playbackParams.setPitch(nPitch);
                shouldUpdate = true;
            }

            if (Math.abs(playbackParams.getSpeed() - nSpeed) > 0.0001f) {
                playbackParams.setSpeed(nSpeed);
                shouldUpdate = true;
            }
            if (shouldUpdate) {
                player.setPlaybackParams(playbackParams);
            }
        } catch (Exception e) {
            LogUtil.error("MediaPlayerCore", e);
        }
    }

    /**
     * Argument order is pitch first, then speed. A negative argument keeps the stored value: with
     * speed 1.0 and pitch 1.0, setSpeedAndPitch(-1f, 1.5f) stores speed 1.5 and keeps pitch 1.0.
     * Zero is stored as it is, but applyPlaybackParams ignores it. Values reach the player now
     * only while it is playing; otherwise needsParamsUpdate defers them to the next play().
     */
    public final void setSpeedAndPitch(float nPitch, float nSpeed) {
        if (nPitch < 0.0f) {
            nPitch = pitch;
        }
        if (nSpeed < 0.0f) {
            nSpeed = speed;
        }
        if (isSameFloat(this.speed, nSpeed) && isSameFloat(pitch, nPitch)) {
            return;
        }
        this.speed = nSpeed;
        this.pitch = nPitch;
        if (isPrepared() && isPlaying()) {
            applyPlaybackParams(speed, nPitch);
        } else {
            this.needsParamsUpdate = true;
        }
    }

    /**
     * Stored even without a player, so createPlayer applies it to the next one; it is pushed at
     * once only when the player is prepared.
     */
    public final void setVolume(float nLeft, float nRight) {
        if (isSameFloat(this.volumeLeft, nLeft) && isSameFloat(this.volumeRight, nRight)) {
            return;
        }
        this.volumeLeft = nLeft;
        this.volumeRight = nRight;
        if (isPrepared()) {
            player.setVolume(volumeLeft, volumeRight);
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {

    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.callbacks.n(0, mediaItem);
    }

    /**
     * Maps platform error codes onto the codes prepare uses. -38 and server-died give 3, unknown
     * with an unsupported or system extra gives 2, and everything else gives 4. Returning true
     * marks the error handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int errorCode, int extraCode) {
        if (LogUtil.inCompany) {
        }
        int what;
        switch (errorCode) {
            case -38:
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                what = 3;
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                if (extraCode == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || extraCode == MediaPlayer.MEDIA_ERROR_SYSTEM) {
                    what = 2;
                } else {
                    what = 4;
                }
                break;
            default:
                what = 4;
                break;
        }

        this.callbacks.n(what, mediaItem);
        return true;
    }

    /**
     * Forwards only when this core's item is the one in the current PlaybackRequest, so a player
     * for another item stays silent. Message 2 carries the percent in arg1, and the request's
     * pending flag is then cleared.
     */
    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        x_2 callbacks = this.callbacks;
        if (CommonUtils.equalsSafe(mediaItem, ((PlaybackRequest) callbacks.f).getMediaItem())) {
            ((PlaybackHandler) callbacks.d).obtainMessage(2, percent, 0).sendToTarget();
            ((PlaybackRequest) callbacks.f).clearPending();
        }
    }

    /**
     * Uses the same item filter as buffering. Message 3 carries the position in arg1 and the
     * core's duration in arg2. The position comes from the player when it is prepared and from
     * pendingSeekPosition otherwise.
     */
    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        x_2 callbacks = this.callbacks;
        if (CommonUtils.equalsSafe(this.mediaItem, ((PlaybackRequest) callbacks.f).getMediaItem())) {
            PlaybackRequest request = (PlaybackRequest) callbacks.f;
            synchronized (request.lock) {
                MediaItem requestItem = request.mediaItem;
                if (requestItem != null && requestItem.mediaId != -1) {
                    request.seekPosition = Math.min(-1, requestItem.bucketId);
                }
            }
            Handler handler = (PlaybackHandler) callbacks.d;
            MediaPlayerCore core = (MediaPlayerCore) callbacks.b;
            int position = core.isPrepared() ? core.player.getCurrentPosition() :
                    core.pendingSeekPosition;
            handler.obtainMessage(3, position, ((MediaPlayerCore) callbacks.b).duration).sendToTarget();
        }
    }
}
