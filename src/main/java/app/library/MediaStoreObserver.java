/*
 * Debounces media store change notifications into message 1 on a main-looper handler.
 */
package app.library;

import android.database.ContentObserver;
import android.os.Looper;
import android.support.v4.media.session.l_2;

public final class MediaStoreObserver extends ContentObserver {
    public long lastChangeMillis;
    public final l_2 handler;

    public MediaStoreObserver() {
        super(null);
        handler = new l_2(this, Looper.getMainLooper(), 5);
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Self-changes are ignored; each other change replaces any pending message, and none is
        // posted while a refresh runs. E.g. a last change 2 s ago gives a 4000 ms delay, and one
        // 10 s ago gives 1000 ms.
        if (!selfChange) {
            handler.removeMessages(1);
            if (!MediaScanManager.getInstance().refreshing) {
                // wait until 6 s have passed since the last change, but at least 1 s
                handler.sendEmptyMessageDelayed(1, Math.max(1000L, 6000L - (System.currentTimeMillis() - lastChangeMillis)));
            }
        }
    }
}
