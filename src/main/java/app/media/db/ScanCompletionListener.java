/*
 * Receives the media scanner's completion callback and stores the resulting content Uri in the
 * shared result holder before counting down the latch, so a thread released by the latch finds the
 * Uri already set.
 */
package app.media.db;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.gift2.GiftDbManager;

import java.util.concurrent.CountDownLatch;

public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final GiftDbManager result;
    public final CountDownLatch latch;

    public ScanCompletionListener(GiftDbManager result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }

    @Override
    public final void onScanCompleted(String path, Uri createdUri) {
        result.target = createdUri;
        latch.countDown();
    }
}
