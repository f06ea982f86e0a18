/*
 * Seeks a prepared player to position and updates the play button, pausing first if it is playing.
 * autoStart is always false from this constructor, so the player is left paused with the play
 * button shown. Errors are logged and reset the player.
 */
package app.video.player;

import app.util2.LogUtil;

public final class SeekStartTask implements Runnable {
    public final int position;
    public final VideoRangePlayer player;
    public final boolean autoStart;

    public SeekStartTask(VideoRangePlayer player, int position) {
        this.player = player;
        this.position = position;
        this.autoStart = false; // do not autostart
    }

    @Override
    public final void run() {
        VideoRangePlayer player = this.player;
        try {
            if (!player.prepared) {
                // An unprepared player is skipped without touching the button.
                return;
            }
            if (player.isPlaying()) {
                player.mediaPlayer.pause();
            }
            player.mediaPlayer.seekTo(position);
            if (autoStart) {
                player.mediaPlayer.start();
            }
            player.updatePlayButton(autoStart);
        } catch (Exception e) {
            LogUtil.error("VideoRangePlayer", e);
            player.reset();
        }
    }
}
