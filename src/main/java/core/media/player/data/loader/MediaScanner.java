package core.media.player.data.loader;

import android.content.Context;
import android.os.SystemClock;

import app.library.MediaScanManager;
import app.library.MediaTask;

/**
 * Start-up access to the media library scan of MediaScanManager: a full scan that the caller waits
 * for, or a quick refresh of the library cached in the database.
 */
public class MediaScanner {
    private static final MediaScanner instance = new MediaScanner();

    public static MediaScanner getInstance() {
        return instance;
    }

    /**
     * Scans all media of the device into the library and returns when done. A scan already
     * running is waited for first, because MediaScanManager drops a request made during a scan.
     * Runs on the calling thread, so it must not be the main thread.
     */
    public void scanAll(Context context) {
        MediaScanManager manager = MediaScanManager.getInstance();
        while (manager.scanning.get()) {
            SystemClock.sleep(100);
        }
        new MediaTask(0, manager, true).run();
    }

    /**
     * Keeps the library cached in the database and brings it up to date with the media store in
     * the background (a quick scan), without waiting for it.
     */
    public void loadCache() {
        MediaScanManager.getInstance().startScan();
    }
}
