/*
 * Runnable that passes the item, wrapped in a one-element list, to e_2.x0. Both mode branches make
 * the same call, so mode does not change the outcome.
 */
package app.playback2;

import com.prisario.mediaplayer.entity.MediaItem;

import app.util4.CommonUtils;

public final class GlideLoadRunnable implements Runnable {
	public final MediaItem item;
	public final int mode;
	
	public GlideLoadRunnable(final MediaItem item, final int mode) {
		this.mode = mode;
		this.item = item;
	}
	
	@Override
	public void run() {
		switch (mode) {
		case 0:
			com.bumptech.glide.e_2.x0(CommonUtils.newSingletonList(item));
			break;
		default:
			com.bumptech.glide.e_2.x0(CommonUtils.newSingletonList(item));
			break;
		}
	}
}
