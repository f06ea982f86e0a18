/*
 * Runnable that hands a queue result to the right engine for a MediaItem. Video goes to
 * PlayerController, and anything else goes to PlayerManager. When the queue data changed, it first
 * switches the player type if needed, clears pending work, cancels the sleep timer, and prepares
 * the queue's current item. It then always notifies the engine of the result.
 */
package app.playback;

import app.playback2.PlayerController;

import app.playback2.PlayerManager;

import app.playback2.QueueResult;

import app.media4.PlaylistController;

import audio.effect.AppContext;

import com.prisario.mediaplayer.entity.MediaItem;

public final class PlayNextTask implements Runnable {

    public final int mode;
    public final MediaItem item;
    public final PlaybackController owner;
    public final QueueResult request;

    public PlayNextTask(PlaybackController playbackController, MediaItem mediaItem, QueueResult playPosition, int mode) {
        this.mode = mode;
        this.owner = playbackController;
        this.item = mediaItem;
        this.request = playPosition;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The two branches are identical except for the boolean given to the video engine's
        // prepare: mode 0 passes true, every other mode passes false.
        switch (this.mode) {
            case 0:
                // Videos use PlayerController and player type index 3; audio uses PlayerManager
                // and index 4.
                if (this.item.isVideo()) {
                    PlayerController playerController = PlayerController.getInstance();
                    PlaylistController playlistController = this.owner.queue;
                    playerController.getClass();
                    AppContext appContext = PlaybackController.getInstance().playerType;
                    // Preparation happens only when the queue data changed; otherwise the engine
                    // just receives the result.
                    if (this.request.dataChanged) {
                        // Switches to the video engine only when index 3 is not already active,
                        // which avoids a redundant switch.
                        if (appContext.index != 3) {
                            PlaybackController.getInstance().switchPlayerType(AppContext.getVideoEngine(), true);
                        }
                        playerController.clearPending();
                        playerController.cancelSleepTimer();
                        MediaItem currentItem = playlistController.currentMediaItem();
                        // Prepares the queue's current item, which is not necessarily this.item;
                        // this.item only chooses the branch.
                        playerController.engine.prepare(currentItem, true);
                    }
                    playerController.onPlayResult(this.request);
                    return;
                }
                PlayerManager playerManager = PlayerManager.getInstance();
                PlaylistController playlistController2 = this.owner.queue;
                playerManager.getClass();
                // Same gate as the video path: nothing is reloaded unless dataChanged is true.
                if (this.request.dataChanged) {
                    // Index 4 marks the audio engine as active, so the switch is skipped when it
                    // is already in use.
                    if (PlaybackController.getInstance().playerType.index != 4) {
                        PlaybackController.getInstance().switchPlayerType(AppContext.getAudioEngine(), true);
                    }
                    playerManager.clearPendingStart();
                    PlayerManager.getCurrentItem();
                    playerManager.cancelSleepTimer();
                    MediaItem currentItem = playlistController2.currentMediaItem();
                    // Loads the queue's current item into the audio engine using operation code 5.
                    playerManager.engine.t(5, currentItem);
                }
                // Reached whether or not data changed, so listeners always receive the result.
                playerManager.notifyPlayChange(this.request);
                return;
            default:
                if (this.item.isVideo()) {
                    PlayerController playerController2 = PlayerController.getInstance();
                    PlaylistController playlistController3 = this.owner.queue;
                    playerController2.getClass();
                    if (this.request.dataChanged) {
                        if (PlaybackController.getInstance().playerType.index != 3) {
                            PlaybackController.getInstance().switchPlayerType(AppContext.getVideoEngine(), true);
                        }
                        playerController2.clearPending();
                        playerController2.cancelSleepTimer();
                        MediaItem currentItem = playlistController3.currentMediaItem();
                        // The same video preparation as mode 0, but with false as the second
                        // argument.
                        playerController2.engine.prepare(currentItem, false);
                    }
                    playerController2.onPlayResult(this.request);
                    return;
                }
                PlayerManager playerManager2 = PlayerManager.getInstance();
                PlaylistController playlistController4 = this.owner.queue;
                playerManager2.getClass();
                if (this.request.dataChanged) {
                    if (PlaybackController.getInstance().playerType.index != 4) {
                        PlaybackController.getInstance().switchPlayerType(AppContext.getAudioEngine(), true);
                    }
                    playerManager2.clearPendingStart();
                    PlayerManager.getCurrentItem();
                    playerManager2.cancelSleepTimer();
                    MediaItem currentItem = playlistController4.currentMediaItem();
                    playerManager2.engine.t(5, currentItem);
                }
                playerManager2.notifyPlayChange(this.request);
                return;
        }
    }
}
