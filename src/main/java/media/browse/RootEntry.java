package media.browse;

/**
 * setPath leaves a RootEntry's path without an added trailing slash.
 */
public final class RootEntry extends FileEntry {

    /**
     * A lyric file entry inside the folder parent.
     */
    public RootEntry(FileEntry parent) {
        super(parent);
    }

}
