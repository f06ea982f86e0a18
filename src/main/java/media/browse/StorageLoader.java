/*
 * Drives directory browsing: loadRoots builds a preloaded top entry whose children are the storage
 * volumes, then loadDirectory hands an entry to a DirectoryLoader on the IO executor, which posts
 * its results back through mainHandler. Only the latest loader is tracked, and onStorageChanged
 * rebuilds the roots when storage changes.
 */
package media.browse;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elift.hdplayer.R;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import app.schedule.AppHelper;
import app.ui4.LrcFileScanner;
import app.util2.ActivityLifecycleTracker;
import app.util4.CommonUtils;

import storage.StorageListener;
import storage.StorageMonitor;

public final class StorageLoader implements StorageListener {

    public final androidx.coordinatorlayout.widget.FileListComparator viewHelper;
    public final ThreadPoolExecutor executor;
    public final Handler mainHandler;
    public FileEntry current;
    public DirectoryListener listener;
    public DirectoryLoader currentLoader;
    public final com.bumptech.glide.e_2 imageManager;

    public StorageLoader(LrcFileScanner manager) {
        this.imageManager = manager;
        this.viewHelper = new androidx.coordinatorlayout.widget.FileListComparator();
        this.executor = AppHelper.getIoExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onStorageChanged() {
        // Without a tracked Application there is no Context to read names from, so the rebuild is
        // skipped.
        Application application = ActivityLifecycleTracker.getInstance().getApplication();
        if (application != null) {
            loadRoots(application);
        }
    }

    public final void loadDirectory(FileEntry fileEntry, boolean z) {
        DirectoryLoader directoryLoader = this.currentLoader;
        // Starting a load cancels the previous one, though a loader that is already running still
        // finishes.
        if (directoryLoader != null) {
            directoryLoader.cancelToken.set();
        }
        this.currentLoader = new DirectoryLoader(this, this.current, fileEntry, z);
        this.executor.execute(this.currentLoader);
    }

    public final void loadRoots(Context context) {
        // Throws NullPointerException at once if imageManager is null.
        imageManager.getClass();
        ArrayList<String> roots = StorageMonitor.getStoragePaths(context);
        int storageCount = CommonUtils.sizeOf(roots);

        FileEntry rootEntry = new FileEntry(null);
        rootEntry.setPath("/");
        // Because the entry is preloaded, DirectoryLoader returns these children directly instead
        // of reading "/" from disk.
        rootEntry.isPreloaded = true;
        rootEntry.setName(context.getString(R.string.music_directory));
        ArrayList<FileEntry> rootChildren = new ArrayList<>(storageCount);
        synchronized (rootEntry) {
            rootEntry.children = rootChildren;
        }
        for (int i = 0; i < roots.size(); i++) {
            String path = roots.get(i);
            FileEntry storageEntry = new FileEntry(rootEntry);
            storageEntry.setPath(path);
            // Named like the LyricFileManager roots: internal storage, then SD card, then SD card
            // plus i - 1.
            if (i == 0) {
                storageEntry.setName(context.getString(R.string.internal_storage));
            } else if (i == 1) {
                storageEntry.setName(context.getString(R.string.sd_card));
            } else {
                storageEntry.setName(context.getString(R.string.sd_card) + (i - 1));
            }
            // The first storage path gets the internal-storage icon and every other path the SD
            // card icon.
            if (i == 0) {
                storageEntry.iconRes = R.drawable.vector_internal_storage;
            } else {
                storageEntry.iconRes = R.drawable.vector_sd_card;
            }
            rootChildren.add(storageEntry);
        }
        // current is set before loadDirectory because the loader captures it as its current entry.
        current = rootEntry;
        loadDirectory(current, false);
    }
}
