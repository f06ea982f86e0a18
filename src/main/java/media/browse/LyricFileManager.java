/*
 * Browses storage for lyric files: the constructor calls scanStorage to build one root entry per
 * storage path, and listChildren lists the entries of one folder that pass the filter, sorted by
 * comparator. Roots also go into allFiles, and labels maps each root path to its display name.
 */
package media.browse;

import android.content.Context;

import com.elift.hdplayer.R;
import com.prisario.music.entity.LyricFile;

import app.localdata.BackupFileFilter;
import app.util2.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import storage.StorageMonitor;

public final class LyricFileManager {

    public final ArrayList roots;
    public final ArrayList results;
    public final ArrayList allFiles;
    public final androidx.viewpager2.widget.ItemComparator comparator = new androidx.viewpager2.widget.ItemComparator(this, 3);
    /**
     * Maps a root path to its display name; scanStorage adds to it without clearing, so names from
     * earlier scans stay.
     */
    public final HashMap labels;
    public final FileFilter filter;
    public final LyricFile placeholder;
    public final LyricFile lyricHolder;
    public final String emptyText;

    public LyricFileManager(Context context, BackupFileFilter filter) {
        this.filter = filter;
        roots = new ArrayList<>();
        results = new ArrayList<>();
        allFiles = new ArrayList<>();
        labels = new HashMap<>();
        placeholder = new LyricFile();
        lyricHolder = new LyricFile();
        emptyText = "";
        scanStorage(context);
    }

    public final ArrayList listChildren(LyricFile parent) {
        // results is one shared list: each call clears and refills it and returns the same object,
        // so a caller must copy it before the next call.
        synchronized (results) {
            results.clear();
            int depth = parent.depth + 1;
            File dir = new File(parent.path);
            // An unreadable or non-directory path leaves the list empty.
            if (dir.isDirectory() && dir.canRead()) {
                File[] children = dir.listFiles(filter);
                if (children != null) {
                    for (File file : children) {
                        LyricFile entry = new LyricFile(file);
                        // Children inherit the parent's sdCard flag and sit one level deeper, so
                        // the children of a root have depth 2.
                        entry.sdCard = parent.sdCard;
                        entry.state = 0;
                        entry.depth = depth;
                        results.add(entry);
                    }
                }
            }
            if (!results.isEmpty()) {
                Collections.sort(results, comparator);
            }
            return results;
        }
    }

    public final void scanStorage(Context context) {
        roots.clear();
        allFiles.clear();
        Object searchLock = FileUtils.lock;
        ArrayList<String> storagePaths = StorageMonitor.getStoragePaths(context);
        int totalUsedEntries = storagePaths.size();
        if (totalUsedEntries >= 1) {
            for (int i = 0; i < storagePaths.size(); i++) {
                String path = storagePaths.get(i);
                LyricFile rootEntry = new LyricFile(path);
                rootEntry.depth = 1;
                // Index 0 is named internal storage, index 1 the SD card, and later indexes add a
                // number, so index 2 gets the SD card label followed by 1.
                if (i == 0) {
                    rootEntry.name = context.getString(R.string.internal_storage);
                    rootEntry.sdCard = false;
                } else if (i == 1) {
                    rootEntry.name = context.getString(R.string.sd_card);
                    rootEntry.sdCard = true;
                } else {
                    rootEntry.name = context.getString(R.string.sd_card) + (i - 1);
                    rootEntry.sdCard = true;
                }
                labels.put(rootEntry.path, rootEntry.name);
                roots.add(rootEntry);
            }
            // Both branches point placeholder's name and path at emptyText; the no-storage branch
            // also clears detail, and lyricHolder then copies placeholder.
            placeholder.name = emptyText;
            placeholder.path = emptyText;
        } else {
            placeholder.name = emptyText;
            placeholder.detail = "";
            placeholder.path = emptyText;
        }
        lyricHolder.copyFrom(placeholder);
        allFiles.addAll(roots);
    }
}
