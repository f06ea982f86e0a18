package media.browse;

/**
 * setPath leaves a RootEntry's path without an added trailing slash.
 */
public final class RootEntry extends FileEntry {

    /**
     * No parent, so segments starts with just its own name slot.
     */
    protected RootEntry() {
        super(null);
    }

}
