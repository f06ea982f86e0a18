/*
 * Defers one PlayerController action to whatever runs this Runnable. Mode 0 asks MusicPlayService
 * to exit, but only when flag is true, and every other mode passes flag to setPlaying.
 */
package app.playback2;

import com.prisario.mediaplayer.service.MusicPlayService;

public final class PlayerStateRunnable implements Runnable {
    public final PlayerController owner;
    public final boolean flag;
    public final int mode;

    public PlayerStateRunnable(PlayerController controller, boolean flag, int mode) {
        this.mode = mode;
        this.owner = controller;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
        case 0:
            // With flag false, mode 0 does nothing.
            if (this.flag) {
                MusicPlayService.startServiceAction(this.owner.appContext, "opraton_action_exit");
            }
            break;
        default:
            this.owner.setPlaying(this.flag);
        }
    }
}
