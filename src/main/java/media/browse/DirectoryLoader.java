/*
 * Background task that builds the entry list for one directory and posts it to the owner's
 * main-thread handler: preloaded entries reuse their children, and other entries are read from
 * disk, passed through the owner's imageManager and sorted with its viewHelper.
 */
package media.browse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util2.ThreadSafeFlag;
import app.video.ui.TaskRunnable;

public final class DirectoryLoader implements Runnable {

    /**
     * The owner's current entry at the moment this load was scheduled, carried along with the
     * result.
     */
    public final FileEntry current;
    public final FileEntry directory;
    public final ThreadSafeFlag cancelToken;
    public final StorageLoader owner;
    public final boolean refresh;

    public DirectoryLoader(StorageLoader owner, FileEntry current, FileEntry directory, boolean refresh) {
        this.owner = owner;
        this.current = current;
        this.directory = directory;
        this.refresh = refresh;
        this.cancelToken = new ThreadSafeFlag();
    }

    @Override
    public final void run() {
        // Cancellation is checked only here, so a load that is already past this point still posts
        // its result.
        if (cancelToken.isSet()) {
            return;
        }
        FileEntry fileEntry = directory;
        List entries;
        if (fileEntry.isPreloaded) {
            entries = fileEntry.children;
        } else {
            File directory = new File(fileEntry.path);
            if (!directory.isDirectory()) {
                // A missing or non-directory path posts nothing, so no result reaches the main
                // thread.
                return;
            }
            ArrayList<FileEntry> mediaFiles = new ArrayList<>();
            String[] children = directory.list();
            if (children != null) {
                for (String name : children) {
                    File file = new File(directory, name);
                    FileEntry em = owner.imageManager.v0(fileEntry, file);
                    if (em != null) {
                        mediaFiles.add(em);
                    }
                }
            }
            Collections.sort(mediaFiles, owner.viewHelper);
            entries = mediaFiles;
        }
        owner.mainHandler.post(new TaskRunnable(28, this, entries));
    }
}
