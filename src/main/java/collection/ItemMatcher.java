package collection;

import entry.FileEntry;

/**
 * Decides whether a found file entry matches the one searched for.
 */
public interface ItemMatcher {
    boolean matches(FileEntry target, FileEntry candidate);
}
