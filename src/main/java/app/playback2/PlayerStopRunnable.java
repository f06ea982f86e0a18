/*
 * Defers one PlayerManager action to whatever runs this Runnable. Mode 0 sends MusicPlayService
 * the exit action only when flag is true, and any other mode passes flag to setPlayingState.
 */
package app.playback2;

import com.prisario.mediaplayer.service.MusicPlayService;

public final class PlayerStopRunnable implements Runnable {
    public final PlayerManager owner;
    public final boolean flag;
    public final int mode;

    public PlayerStopRunnable(PlayerManager playerManager, boolean flag, int mode) {
        this.mode = mode;
        this.owner = playerManager;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // With flag false, mode 0 does nothing at all.
                if (this.flag) {
                    MusicPlayService.startServiceAction(this.owner.application, "opraton_action_exit");
                }
                break;
            }
            default:
                this.owner.setPlayingState(this.flag);
        }
    }
}
