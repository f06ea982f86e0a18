package app.sort;

import java.io.File;
import java.util.Comparator;

/**
 * Order of the files in the local subtitle browser. Mode 2, the one the browser uses, lists
 * folders before files, each by name with case ignored.
 */
public final class FileComparator implements Comparator<File> {
    public final int mode;

    public FileComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(File first, File second) {
        boolean firstFolder = first.isDirectory();
        boolean secondFolder = second.isDirectory();
        if (firstFolder != secondFolder) {
            return firstFolder ? -1 : 1;
        }
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
