/*
 * Node in a browsable directory tree whose equality and hash depend only on its path, with
 * segments holding the display names from the top ancestor down to this node.
 */
package media.browse;

import java.util.ArrayList;
import java.util.List;

public class FileEntry {
    public boolean isPreloaded;
    public int count;
    public String path;
    public List children;
    public final FileEntry parent;
    public String name;
    public final ArrayList segments = new ArrayList<>();
    public int iconRes;
    public int position;
    public int scrollPosition;
    public int scrollOffset;

    public FileEntry(FileEntry parent) {
        this.parent = parent;
        if (this.parent != null) {
            // Segments are copied at construction, so renaming an ancestor later does not change
            // this list; the last slot starts as null until setName fills it.
            this.segments.addAll(this.parent.segments);
        }
        this.segments.add(this.name);
    }

    public final boolean matches(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FileEntry fileEntry = (FileEntry) obj;
        if (path != null) {
            return path.equals(fileEntry.path);
        }
        return fileEntry.path == null;
    }

    public final int pathHashCode() {
        if (path != null) {
            return path.hashCode();
        }
        return 0;
    }

    public final void setPath(String str) {
        // Non-root paths get a trailing slash, so "/storage/x" becomes "/storage/x/" and equals an
        // entry built from either form; a null str throws.
        if (!(this instanceof RootEntry) && !str.endsWith("/")) {
            str = str + "/";
        }
        this.path = str;
    }

    public final void setName(String str) {
        this.name = str;
        this.segments.set(this.segments.size() - 1, this.name);
    }

    @Override
    public final boolean equals(Object obj) {
        return matches(obj);
    }

    @Override
    public final int hashCode() {
        return pathHashCode();
    }
}
