/*
 * Hidden files, and regular files whose name lacks a .lrc ending, map to null. Folders become
 * plain FileEntry objects and lyric files become RootEntry objects, each with its name and
 * absolute path under the given parent.
 */
package app.ui4;

import media.browse.FileEntry;
import media.browse.RootEntry;

import java.io.File;

/*
 * Maps visible folders and .lrc files to browser entries.
 */
public final class LrcFileScanner extends com.bumptech.glide.e_2 {
    @Override
    public final FileEntry v0(FileEntry parent, File file) {
        if (file.isHidden()) return null;
        FileEntry entry = null;
        if (file.isDirectory()) {
            entry = new FileEntry(parent);
            entry.setName(file.getName());
            entry.setPath(file.getAbsolutePath());
        } else {
            // A name such as Song.LRC matches as well, because the name is lowercased first.
            if (file.getName().toLowerCase().endsWith(".lrc")) {
                entry = new RootEntry(parent);
                entry.setName(file.getName());
                entry.setPath(file.getAbsolutePath());
            }
        }
        return entry;
    }

    public LrcFileScanner() {
        super(0);
    }
}
