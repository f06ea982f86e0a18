package storage;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.storage.StorageVolumes;
import app.util2.ActivityLifecycleTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches storage volumes being mounted and removed and tells its listeners, and lists the
 * mounted volumes. One receiver is registered while at least one listener is present.
 */
public final class StorageMonitor {

    public static final ArrayList<StorageListener> listeners = new ArrayList<>();
    public static BroadcastReceiver receiver;

    private StorageMonitor() {
    }

    /**
     * Root paths of the mounted volumes: internal storage first, then SD cards and USB disks.
     */
    public static ArrayList getStoragePaths(Context context) {
        return new ArrayList<>(StorageVolumes.getPaths(context));
    }

    public static void addListener(StorageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (receiver == null) {
            Application app = ActivityLifecycleTracker.getInstance().getApplication();
            if (app == null) {
                return;
            }
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Listeners may remove themselves while being told.
                    List<StorageListener> copy = new ArrayList<>(listeners);
                    for (StorageListener l : copy) {
                        l.onStorageChanged();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addDataScheme("file");
            app.registerReceiver(receiver, filter);
        }
    }

    public static void removeListener(StorageListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty() && receiver != null) {
            Application app = ActivityLifecycleTracker.getInstance().getApplication();
            if (app != null) {
                app.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }
}
