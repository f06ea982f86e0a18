/*
 * Action 0 pushes position to the UI through setProgress, used to reach the main thread; every
 * other action seeks a prepared MediaPlayer to position. A failed seek resets the player.
 */
package app.video.player;

import app.util2.LogUtil;

public final class SeekTask implements Runnable {
    public final int action;
    public final VideoRangePlayer player;
    public final int position;

    public SeekTask(VideoRangePlayer player, int position, int action) {
        this.action = action;
        this.player = player;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (action) {
            default: {
                try {
                    // Seeks on an unprepared player are dropped silently.
                    if (player.prepared) {
                        player.mediaPlayer.seekTo(position);
                    }
                } catch (Exception e) {
                    if (!LogUtil.inCompany) {

                    }
                    player.reset();
                }
            } break;

            case 0: {
                player.setProgress(position);
            } break;
        }
    }
}
