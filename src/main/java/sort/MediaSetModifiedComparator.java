/*
 * Fixes the parent comparator to mode 1, ordering by file modification time.
 */
package sort;

public final class MediaSetModifiedComparator extends MediaSetComparator {

    public MediaSetModifiedComparator() {
        super(1);
    }

}
