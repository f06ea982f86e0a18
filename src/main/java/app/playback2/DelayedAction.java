/*
 * Runnable whose mode picks the outcome. Mode 0 only posts a ShapedFlag event carrying the item.
 * Any other mode resets saved progress to 0 and prepares the source again. It then posts that
 * event or advances to the next item, depending on the player type index.
 */
package app.playback2;

import app.event.EventBus;
import app.data.ShapedFlag;
import app.playback.CompletionInfo;
import app.playback.PlaybackController;

public final class DelayedAction implements Runnable {
	
	public final PlayerController player;
	public final CompletionInfo item;
	public final int mode;
	
	public DelayedAction(final PlayerController player, final CompletionInfo item, final int mode) {
		this.mode = mode;
		this.player = player;
		this.item = item;
	}
	
  @Override
  public void run() {
  	switch (this.mode) {
  		case 0:
  			EventBus.getInstance().post(new ShapedFlag(true, this.item));
  			break;
  		default:
  			this.player.saveProgress(0);
  			this.player.prepareSource();
  			if (PlaybackController.getInstance().playerType.index == 1) {
  				// Type 1 posts the flag only when size2 is at most 1 and e_2.D of the playlist is
  				// non-zero; otherwise it sets pendingPlayback before calling moveToNext(true).
  				if (PlayerController.getPlayStrategy().size2() <= 1 && com.bumptech.glide.e_2.D(PlayerController.getPlaylist()) != 0) {
  					EventBus.getInstance().post(new ShapedFlag(true, this.item));
  				}
  				else {
  					this.player.pendingPlayback = true;
  					PlaybackController.getInstance().moveToNext(true);
  				}
  			}
  			// Type 3 uses the negation of that condition and only advances, with no flag and
  			// pendingPlayback left alone.
  			if (PlaybackController.getInstance().playerType.index == 3 && (PlayerController.getPlayStrategy().size2() > 1 || com.bumptech.glide.e_2.D(PlayerController.getPlaylist()) == 0)) {
  				PlaybackController.getInstance().moveToNext(true);
  			}
  			break;
  	}
  }
}
