/*
 * Cancellable executor task whose mode selects a lock-guarded action on the MediaPlayerCore
 * reached through an x_2: pause, apply surface, release, or play. In modes 0 to 3, source is the
 * x_2 and target is the ReentrantLock that serialises player access. Each of those modes reports
 * through PlaybackHandler message 1, even on failure. Any other mode expects a PlayerController
 * source and an AppContext target.
 */
package app.playback;

import androidx.appcompat.widget.x_2;

import app.playback3.PlayerController;

import app.util2.LogUtil;

import audio.effect.AppContext;

import executor.CancellableTask;

import java.util.concurrent.locks.ReentrantLock;

public final class PlaybackAction extends CancellableTask {

    public final int mode;
    public final Object source;
    public final Object target;

    public PlaybackAction(Object source, int taskType, Object target, int mode) {
        super(taskType, null);
        this.mode = mode;
        this.source = source;
        this.target = target;
    }

    /**
     * Synchronised on this task instance; it hands the player holder to the AppContext only while
     * the controller reports ready.
     */
    private void notifyIfPlaying() {
        synchronized (this) {
            if (((PlayerController) this.source).isReady()) {
                ((AppContext) this.target).setSurfaceOn(((PlayerController) this.source).playerHolder);
            }
        }
    }

    @Override // executor.CancellableTask
    public final void onExecute() {
        switch (this.mode) {
            // Pause: unlike PauseTask, message 1 is sent even when nothing was paused. The finally
            // block resets the seek position on every path, after unlocking.
            case 0:
                Object pauseLock = this.target;
                Object pauseContext = this.source;
                try {
                    ((ReentrantLock) pauseLock).lock();
                    MediaPlayerCore mediaPlayerCore = (MediaPlayerCore) ((x_2) pauseContext).b;
                    if (mediaPlayerCore.isPrepared() && mediaPlayerCore.player.isPlaying()) {
                        mediaPlayerCore.player.pause();
                    }
                    ((PlaybackHandler) ((x_2) pauseContext).d).sendEmptyMessage(1);
                } catch (Exception e) {
                    ((PlaybackHandler) ((x_2) pauseContext).d).sendEmptyMessage(1);
                    boolean debug = LogUtil.DEBUG;
                } finally {
                    ((ReentrantLock) pauseLock).unlock();
                    ((PlaybackRequest) ((x_2) pauseContext).f).resetSeekPosition();
                }
                return;
            // Apply surface: the surface is read under the request's own lock and applied outside
            // it, while still holding the task lock. The return inside try still runs the finally
            // unlock.
            case 1:
                try {
                    ((ReentrantLock) this.target).lock();
                    Object context = this.source;
                    PlayerCore playerCore = (PlayerCore) ((x_2) context).b;
                    PlaybackRequest playbackRequest = (PlaybackRequest) ((x_2) context).f;
                    AppContext surface;
                    synchronized (playbackRequest.lock) {
                        surface = playbackRequest.surface;
                    }
                    ((MediaPlayerCore) playerCore).setSurface(surface);
                    return;
                } catch (Exception e) {
                    ((PlaybackHandler) ((x_2) this.source).d).sendEmptyMessage(1);
                    boolean debug = LogUtil.DEBUG;
                    return;
                } finally {
                    ((ReentrantLock) this.target).unlock();
                }
            // Release: clears stopped, detaches the item and restores the default AppContext
            // surface after releasing the core, then reports the new state and resets the seek
            // position.
            case 2:
                Object releaseLock = this.target;
                Object releaseContext = this.source;
                try {
                    ((ReentrantLock) releaseLock).lock();
                    ((MediaPlayerCore) ((x_2) releaseContext).b).release();
                    ((MediaPlayerCore) ((x_2) releaseContext).b).stopped = false;
                    ((PlaybackRequest) ((x_2) releaseContext).f).setMediaItem(null);
                    ((PlaybackRequest) ((x_2) releaseContext).f).setSurface(AppContext.getSurface());
                    ((PlaybackHandler) ((x_2) releaseContext).d).sendEmptyMessage(1);
                    ((PlaybackRequest) ((x_2) releaseContext).f).resetSeekPosition();
                } catch (Exception e) {
                    ((PlaybackHandler) ((x_2) releaseContext).d).sendEmptyMessage(1);
                    boolean debug = LogUtil.DEBUG;
                } finally {
                    ((ReentrantLock) releaseLock).unlock();
                }
                return;
            // Play: message 1 is sent only when play() returns true, or when an exception occurs.
            // The seek position is reset in finally either way.
            case 3:
                Object playLock = this.target;
                Object playContext = this.source;
                try {
                    ((ReentrantLock) playLock).lock();
                    if (((MediaPlayerCore) ((x_2) playContext).b).play()) {
                        ((PlaybackHandler) ((x_2) playContext).d).sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    boolean debug = LogUtil.DEBUG;
                    ((PlaybackHandler) ((x_2) playContext).d).sendEmptyMessage(1);
                } finally {
                    ((ReentrantLock) playLock).unlock();
                    ((PlaybackRequest) ((x_2) playContext).f).resetSeekPosition();
                }
                return;
            // Every mode other than 0 to 3 falls through to the surface handoff.
            default:
                notifyIfPlaying();
                return;
        }
    }
}
