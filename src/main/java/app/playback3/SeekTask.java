/*
 * Runs one player operation for a PlayerController when the cancellable executor reaches it,
 * chosen by mode: 0 selects the audio track at index position, and any other value seeks to
 * position.
 */
package app.playback3;

import executor.CancellableTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class SeekTask extends CancellableTask {
    public final int mode;
    public final PlayerController player;
    public final int position;

    public SeekTask(PlayerController player, int priority, int position, int mode) {
        super(priority, null);
        this.mode = mode;
        this.player = player;
        this.position = position;
    }

    @Override
    public final void onExecute() {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    this.player.selectAudioTrack(this.position);
                }
                return;
            default:
                seekPlayer();
                return;
        }
    }

    private void seekPlayer() {
        synchronized (this.player) {
            // Only a ready player is touched: stopped is cleared, any earlier message 2 is
            // removed, and a new one carrying startPosition and the target position as its two
            // arguments is posted.
            if (this.player.isReady()) {
                this.player.stopped = false;
                long seekPosition = this.position;
                try {
                    IjkMediaPlayer mediaPlayer = this.player.playerHolder.player;
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(seekPosition);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                this.player.handler.removeMessages(2);
                PlayerController playerController = this.player;
                playerController.handler.obtainMessage(2, playerController.startPosition, this.position).sendToTarget();
            }
        }
    }
}
