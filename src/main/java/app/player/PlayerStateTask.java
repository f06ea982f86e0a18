/*
 * Applies one boolean setting to a PlayerController's player: kind 0 mutes or unmutes, and any
 * other kind stores the same boolean, held in the field named muted, as the wrapper's looping
 * flag.
 */
package app.player;

import android.media.MediaPlayer;

public final class PlayerStateTask implements Runnable {
  public final boolean muted;
  public final int kind;
  public final PlayerController player;

  public PlayerStateTask(PlayerController controller, boolean muted, int kind) {
    this.kind = kind;
    this.player = controller;
    this.muted = muted;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        PlayerController controller = this.player;
        boolean mute = this.muted;
        // Skipped when the controller is released or has no wrapper; errors after that are
        // swallowed.
        if (!controller.isReleased() && PlayerController.getPlayer(controller) != null) {
          try {
            PlayerController.setMutedFlag(controller, mute);
            MediaPlayer impl = PlayerController.getPlayer(controller).player;
            if (impl != null) {
              // Mute sets both channels to 0, and unmute restores full volume 1 on both.
              if (mute) {
                impl.setVolume(0.0F, 0.0F);
              } else {
                impl.setVolume(1.0F, 1.0F);
              }
            }
          } catch (Throwable th) {
          }
        }
        return;
      default:
        PlayerController controller2 = this.player;
        boolean loop = this.muted;
        if (PlayerController.getPlayer(controller2) != null) {
          // Only the wrapper's field changes; MediaPlayer.setLooping is not called here.
          PlayerController.getPlayer(controller2).looping = loop;
        }
        return;
    }
  }
}
