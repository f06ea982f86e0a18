/*
 * Loads or resumes a MediaItem on the MediaPlayerCore while holding the shared lock. It decodes a
 * bit-flag request and either applies play/pause to an already prepared item or releases and
 * re-prepares the core. It then starts playback (x_2.a), pauses (x_2.b), or just sends message 1
 * so the handler re-reads the state. Any failure is logged and also ends with message 1.
 */
package app.playback;

import android.util.Log;

import androidx.appcompat.widget.x_2;

import app.util2.LogUtil;

import app.util4.CommonUtils;


import com.prisario.mediaplayer.entity.MediaItem;

import executor.CancellableTask;

import java.util.concurrent.locks.ReentrantLock;

public final class PlayMediaTask extends CancellableTask {

    public final x_2 player;
    public final ReentrantLock lock;
    public final int flags;
    public final boolean autoPlay;
    public final MediaItem item;

    public PlayMediaTask(x_2 player, ReentrantLock lock, int flags, boolean autoPlay, MediaItem item) {
        super(64, null);
        this.player = player;
        this.lock = lock;
        this.flags = flags;
        this.autoPlay = autoPlay;
        this.item = item;
    }

    @Override // executor.CancellableTask
    public final void onExecute() {
        try {
            this.lock.lock();
            // Bits: 4 forces a reload, 1 requests play, 8 suppresses the start after preparing, 2
            // toggles. For example, flags 9 sets play and skipStart.
            boolean forceReload = app.thread.CommonUtils.hasFlag(this.flags, 4);
            boolean play = app.thread.CommonUtils.hasFlag(this.flags, 1);
            boolean skipStart = app.thread.CommonUtils.hasFlag(this.flags, 8);
            boolean toggle = app.thread.CommonUtils.hasFlag(this.flags, 2);
            MediaPlayerCore core = (MediaPlayerCore) this.player.b;
            int state;
            // The state is read under the core's own lock, so the snapshot is consistent with that
            // lock's writers.
            synchronized (core.lock) {
                state = core.state;
            }
            MediaItem mediaItem = this.item;
            boolean autoPlay = this.autoPlay;
            boolean shouldPlay;
            boolean shouldPause;
            if (!forceReload && !autoPlay && state == 2) {
                // The requested item is already prepared: only apply the play/pause request.
                if (CommonUtils.equalsSafe(mediaItem, ((PlaybackRequest) this.player.f).getMediaItem())) {
                    ((PlaybackRequest) this.player.f).clearPending();
                }
                // Toggle takes priority over play. For example, flags 3 with the core playing
                // gives shouldPause true and shouldPlay false.
                if (toggle) {
                    shouldPause = ((MediaPlayerCore) this.player.b).isPlaying();
                    shouldPlay = !shouldPause;
                } else if (play) {
                    shouldPlay = true;
                    shouldPause = false;
                } else {
                    shouldPause = true;
                    shouldPlay = false;
                }
                ((MediaPlayerCore) this.player.b).stopped = shouldPlay;
            } else {
                ((MediaPlayerCore) this.player.b).stopped = play || toggle;
                // On the reload path, stopped is set to the requested intent before release and
                // prepare, so message 1 later reports that intent.
                MediaPlayerCore mediaPlayerCore = (MediaPlayerCore) this.player.b;
                mediaPlayerCore.getClass();
                boolean debug = LogUtil.DEBUG;
                // Order matters: the old source is released before the surfaceDetached flag and
                // the new item are stored, and only then is prepare called.
                mediaPlayerCore.release();
                mediaPlayerCore.surfaceDetached = autoPlay;
                mediaPlayerCore.mediaItem = mediaItem;
                mediaPlayerCore.prepare();
                int newState = ((MediaPlayerCore) this.player.b).getState();
                // Starts only if preparing reached state 2. For example, flags 1 with state 2
                // gives play; flags 9 never starts; a failed prepare leaves shouldPlay false.
                shouldPlay = !skipStart && newState == 2 && (play || toggle);
                shouldPause = false;
            }
            // The forceReload-or-autoPlay value is passed to x_2.a so the start knows the item was
            // just reloaded.
            if (shouldPlay) {
                x_2.a(this.player, forceReload || autoPlay);
            } else if (shouldPause) {
                x_2.b(this.player);
            } else {
                ((PlaybackHandler) this.player.d).obtainMessage(1).sendToTarget();
            }
        } catch (Exception e) {
            boolean debug = LogUtil.DEBUG;
            Log.e("PlayMediaTask", "Failed to load or resume the media item", e);
            ((PlaybackHandler) this.player.d).obtainMessage(1).sendToTarget();
        } finally {
            // Released in finally, including after the logged failure.
            this.lock.unlock();
        }
    }
}
