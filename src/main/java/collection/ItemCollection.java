package collection;

import entry.FileEntry;

/**
 * Collects the file entries that matched.
 */
public interface ItemCollection {
    void add(FileEntry entry);
}
