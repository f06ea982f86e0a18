/*
 * Runs one VideoRangePlayer command chosen by action. 0 starts playback if the player is prepared,
 * 1 reports an error, and 2 pauses if it is playing. Any other value pauses and then releases the
 * MediaPlayer. Failures in start or pause reset the player; failures during release are only
 * caught.
 */
package app.video.player;

import app.util2.LogUtil;

public final class PlayerControlTask implements Runnable {
    public final int action;
    public final VideoRangePlayer player;

    public PlayerControlTask(VideoRangePlayer player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                try {
                    if (player.prepared) {
                        // Starting only when prepared avoids calling start on a player that has
                        // not finished preparing or has been reset.
                        player.mediaPlayer.start();
                        player.updatePlayButton(true);
                    }
                } catch (Exception e) {
                    if (!LogUtil.inCompany) {

                    }
                    // reset releases the player, clears prepared and reports the error, so later
                    // commands are skipped by their prepared checks.
                    player.reset();
                }
            } break;

            case 1: {
                player.onError();
            } break;

            case 2: {
                try {
                    if (player.isPlaying()) {
                        player.mediaPlayer.pause();
                        player.updatePlayButton(false);
                    }
                } catch (Exception e) {
                    if (!LogUtil.inCompany) {

                    }
                    player.reset();
                }
            } break;

            default: {
                try {
                    // Runs the pause command inline first, which also switches the play button if
                    // playback was running.
                    new PlayerControlTask(player, 2).run();
                    player.mediaPlayer.release();
                } catch (Exception e) {
                    if (!LogUtil.inCompany) {

                    }
                }
            } break;
        }
    }
}
