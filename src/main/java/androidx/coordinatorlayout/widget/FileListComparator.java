package androidx.coordinatorlayout.widget;

import java.io.File;
import java.util.Comparator;

import app.playlist.tree.PlaylistNode;
import media.browse.FileEntry;
import media.browse.RootEntry;

/**
 * The program's list orders, chosen by type: 0 (no argument) lyric browser entries, folders
 * before files, then by name; 4 backup files, newest first; 5 file browser nodes, folders before
 * videos, then by title. Names are compared ignoring case.
 */
public final class FileListComparator implements Comparator<Object> {

    public final int type;

    public FileListComparator() {
        this(0);
    }

    public FileListComparator(int type) {
        this.type = type;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (type) {
            case 4:
                return Long.compare(((File) second).lastModified(), ((File) first).lastModified());
            case 5: {
                PlaylistNode a = (PlaylistNode) first;
                PlaylistNode b = (PlaylistNode) second;
                if (a.isGroup() != b.isGroup()) {
                    return a.isGroup() ? -1 : 1;
                }
                return compareNames(a.title, b.title);
            }
            default: {
                FileEntry a = (FileEntry) first;
                FileEntry b = (FileEntry) second;
                boolean aFolder = !(a instanceof RootEntry);
                boolean bFolder = !(b instanceof RootEntry);
                if (aFolder != bFolder) {
                    return aFolder ? -1 : 1;
                }
                return compareNames(a.name, b.name);
            }
        }
    }

    private static int compareNames(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareToIgnoreCase(b);
    }
}
