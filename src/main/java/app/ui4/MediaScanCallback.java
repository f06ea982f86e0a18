/*
 * Receives media scanner results for VideoCutActivity and posts each scanned path to the UI thread
 * as an ActionRunnable with code 16, carrying this callback.
 */
package app.ui4;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.ui.misc.ActionRunnable;

import com.prisario.music.activity.video.VideoCutActivity;

public final class MediaScanCallback implements MediaScannerConnection.MediaScannerConnectionClient {
    public final VideoCutActivity activity;

    public MediaScanCallback(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // onScanCompleted is not called on the UI thread, so the follow-up work is posted to it.
        this.activity.runOnUiThread(new ActionRunnable(16, this, path));
    }
}
