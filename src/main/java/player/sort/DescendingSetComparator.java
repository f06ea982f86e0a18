/*
 * Orders media sets by song count, largest first, and falls back to the parent's newest-first date
 * order (sort type 0).
 */
package player.sort;

import com.prisario.mediaplayer.entity.MediaSet;

public final class DescendingSetComparator extends MediaSetComparator {
    public DescendingSetComparator() {
        super(0);
    }

    @Override
    public final int compare(Object a, Object b) {
        return compareMediaSets((MediaSet) a, (MediaSet) b);
    }

    // Larger song count first; ties and sets with id 1 use the date order.
    @Override
    public final int compareMediaSets(MediaSet set1, MediaSet set2) {
        if (set1.mediaSetId == 1 || set2.mediaSetId == 1) {
            return super.compareMediaSets(set1, set2);
        }
        // For example, set1 with 5 songs and set2 with 12 gives 7, which places set1 after set2.
        int result = set2.musicCount - set1.musicCount;
        return result == 0 ? super.compareMediaSets(set1, set2) : result;
    }
}
