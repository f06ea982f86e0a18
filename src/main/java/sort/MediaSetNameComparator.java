/*
 * Orders media sets by music count, largest first, whatever its name suggests. Ties fall back
 * through the parent's mode-2 path to the base comparator. compare skips the parent's mode switch
 * and goes straight to that count comparison.
 */
package sort;

import com.prisario.mediaplayer.entity.MediaSet;

public final class MediaSetNameComparator extends MediaSetComparator {

    public MediaSetNameComparator() {
        super(2);
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return compareMediaSets((MediaSet) lhs, (MediaSet) rhs);
    }

    @Override
    public final int compareMediaSets(MediaSet o1, MediaSet o2) {
        int compare = o2.musicCount - o1.musicCount;
        if (compare == 0) {
            compare = super.compareMediaSets(o1, o2);
        }
        return compare;
    }

}
