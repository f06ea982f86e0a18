/*
 * Handles media scanner completion callbacks by ignoring both the scanned path and Uri.
 */
package app.media.scan;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}
