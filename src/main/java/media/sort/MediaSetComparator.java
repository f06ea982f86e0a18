/*
 * Sorts media sets by a count in descending order: album count when order2 is 0 and music count
 * otherwise. Ties go to the base comparator, which is built with mode 1.
 */
package media.sort;



import com.prisario.mediaplayer.entity.MediaSet;

public final class MediaSetComparator extends app.sort2.MediaSetComparator {
    public final int order2;

    public MediaSetComparator(int i) {
        super(1);
        this.order2 = i;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.order2) {
            case 0:
                return compareMediaSets((MediaSet) first, (MediaSet) second);
            default:
                return compareMediaSets((MediaSet) first, (MediaSet) second);
        }
    }

    @Override
    public final int compareMediaSets(MediaSet mediaSet, MediaSet mediaSet2) {
        int i;
        switch (this.order2) {
            case 0:
                // Second minus first puts larger counts first. Example: if the first set has 3
                // albums and the second has 5, the result is 2, so the second sorts ahead.
                i = mediaSet2.albumCount - mediaSet.albumCount;
                return i != 0 ? i : super.compareMediaSets(mediaSet, mediaSet2);
            default:
                i = mediaSet2.musicCount - mediaSet.musicCount;
                return i != 0 ? i : super.compareMediaSets(mediaSet, mediaSet2);
        }
    }
}
