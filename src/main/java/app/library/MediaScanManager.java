/*
 * Process-wide scan coordinator: a storage change or a startScan call queues a state refresh and
 * then a media scan on the IO executor. The scanning flag lets MediaTask run only one scan at a
 * time.
 */
package app.library;

import androidx.activity.DispatchRunnable;

import app.schedule.AppHelper;

import storage.StorageListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaScanManager implements StorageListener {
    public boolean pending;

    public boolean refreshing;

    public final AtomicBoolean scanned;
    public final AtomicBoolean scanning;

    public final MediaStoreObserver observer;

    public static MediaScanManager instance;

    public MediaScanManager() {
        super();
        pending = false;
        scanned = new AtomicBoolean(false);
        scanning = new AtomicBoolean(false);
        observer = new MediaStoreObserver();
    }

    /**
     * Created lazily under a class lock, with the null check repeated inside the lock.
     */
    public static MediaScanManager getInstance() {
        if (instance == null) {
            synchronized (MediaScanManager.class) {
                if (instance == null) {
                    instance = new MediaScanManager();
                }
            }
        }
        return instance;
    }

    public final void startScan() {
        refreshState();
        // Action 0 with flag false, which is passed to scan as fullScan.
        AppHelper.getIoExecutor().execute(new MediaTask(0, this, false));
    }

    public final void refreshState() {
        AppHelper.getIoExecutor().execute(new DispatchRunnable(this, 26));
    }

    @Override
    public final void onStorageChanged() {
        startScan();
    }
}
