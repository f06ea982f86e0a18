/*
 * Receives the media scanner's result for one file. When a content URI came back, it stores the
 * URI's numeric id in the item's trackNumber, passes the item in a one-element list to x0, and
 * asks MediaScanManager to refresh its state. A null URI leaves everything unchanged.
 */
package download;

import android.content.ContentUris;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.prisario.mediaplayer.entity.MediaItem;

import app.library.MediaScanManager;
import app.util4.CommonUtils;

/**
 * Callback for media scan completion; stores the new media id on the item.
 */
public final class MediaScanCallback implements MediaScannerConnection.MediaScannerConnectionClient {
    public final MediaItem item;

	@Override
	public final void onMediaScannerConnected() {
	}

	@Override
    public final void onScanCompleted(String path, Uri uri) {
		if (uri != null) {
			// parseId returns a long; the cast keeps only its low 32 bits.
			int id = (int) ContentUris.parseId(uri);
			this.item.trackNumber = id;
			com.bumptech.glide.e_2.x0(CommonUtils.newSingletonList(this.item));
			MediaScanManager.getInstance().refreshState();
		}
	}

    public MediaScanCallback(MediaItem mediaItem) {
		this.item = mediaItem;
	}
}
