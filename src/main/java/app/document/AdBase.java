package app.document;

import android.net.Uri;

/**
 * A file or folder reached through a document Uri (the Storage Access Framework), for storage
 * that the plain file API may not write: SD cards and USB disks. TreeDocumentFile is the one kind.
 */
public abstract class AdBase {

    /** The folder this one was listed from; null for a root. */
    public final AdBase parent;

    public AdBase(AdBase parent) {
        this.parent = parent;
    }

    public abstract Uri getUri();

    public abstract String getName();

    public abstract boolean isDirectory();

    public abstract boolean exists();

    /** Size in bytes, 0 when unknown. */
    public abstract long getSize();

    /** Last change in milliseconds since the epoch, 0 when unknown. */
    public abstract long getLastModified();

    public abstract AdBase[] listFiles();

    /** The new folder, or null when it could not be made. */
    public abstract AdBase createDirectory(String displayName);

    /** False when the document could not be deleted. */
    public abstract boolean deleteQuietly();
}
