/*
 * Comparator for media sets in which sortType 0 selects newest-first date order and any other
 * value selects name order. Sets with id 1 always defer to the parent comparator built with 4, and
 * so do equal dates and equal names.
 */
package player.sort;


import com.prisario.mediaplayer.entity.MediaSet;

public class MediaSetComparator extends app.sort2.MediaSetComparator {
    public final int sortType;

    public MediaSetComparator(int sortType) {
        super(4);
        this.sortType = sortType;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (sortType) {
            case 0:
                return compareMediaSets((MediaSet) a, (MediaSet) b);
            default:
                return compareMediaSets((MediaSet) a, (MediaSet) b);
        }
    }

    // Type 0 puts newer sets first, any other type sorts by name.
    @Override
    public int compareMediaSets(MediaSet set1, MediaSet set2) {
        int result;
        switch (sortType) {
            case 0:
                if (set1.mediaSetId == 1 || set2.mediaSetId == 1) {
                    return super.compareMediaSets(set1, set2);
                }
                // The long difference is reduced to its sign rather than cast to int, which could
                // flip the sign for large gaps. When set2 is dated later than set1 the result is
                // 1, so set1 sorts after set2.
                long diff = set2.date - set1.date;
                if (diff > 0) {
                    return 1;
                }
                if (diff < 0) {
                    return -1;
                }
                return super.compareMediaSets(set1, set2);
            default:
                if (set1.mediaSetId == 1 || set2.mediaSetId == 1) {
                    return super.compareMediaSets(set1, set2);
                }
                // String.compareTo is case-sensitive, so names in uppercase sort before names in
                // lowercase.
                result = set1.name.compareTo(set2.name);
                return result == 0 ? super.compareMediaSets(set1, set2) : result;
        }
    }
}
