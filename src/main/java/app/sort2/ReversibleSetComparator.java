/*
 * Extends the set comparator with sorts by description, song count, date and year, each falling
 * back to the parent's name comparison, since the parent is built with sortMode 0. sortMode2
 * chooses the sort, and for the date sort the reverse flag passed to the parent is inverted.
 */
package app.sort2;

import com.prisario.mediaplayer.entity.MediaSet;

public final class ReversibleSetComparator extends MediaSetComparator {
    public final int sortMode2;

    public ReversibleSetComparator(int sortMode) {
        super(0);
        this.sortMode2 = sortMode;
    }

    @Override
    public void setReverse(boolean reverse) {
        switch (this.sortMode2) {
            case 2:
                // Date mode already puts newer sets first, and the flag is flipped before it
                // reaches the parent.
                super.setReverse(!reverse);
                return;
            default:
                super.setReverse(reverse);
                return;
        }
    }

    @Override
    public int compareMediaSets(MediaSet mediaSet1, MediaSet mediaSet2) {
        switch (this.sortMode2) {
            case 0:
                int descriptionResult = -1;
                if (mediaSet1.description == null) {
                    descriptionResult = 1;
                } else if (mediaSet2.description != null) {
                    int compared = mediaSet1.description.compareToIgnoreCase(mediaSet2.description);
                    // Ties on description fall back to the parent's case-insensitive name order.
                    descriptionResult = compared == 0 ? super.compareMediaSets(mediaSet1, mediaSet2) : compared;
                }
                return descriptionResult;
            case 1:
                // Subtracting the first count from the second puts larger counts first: 5 against
                // 3 gives -2, so the set with 5 leads.
                int countDiff = mediaSet2.musicCount - mediaSet1.musicCount;
                return countDiff == 0 ? super.compareMediaSets(mediaSet1, mediaSet2) : countDiff;
            case 2:
                int dateResult = -1;
                // A positive difference means the second set is newer, so the first goes after it;
                // equal dates fall back to name order.
                long dateDiff = mediaSet2.date - mediaSet1.date;
                if (dateDiff > 0L) {
                    dateResult = 1;
                } else if (dateDiff >= 0L) {
                    dateResult = super.compareMediaSets(mediaSet1, mediaSet2);
                }
                return dateResult;
            default:
                // The larger year leads, and ties are broken by name.
                int yearDiff = mediaSet2.year - mediaSet1.year;
                return yearDiff == 0 ? super.compareMediaSets(mediaSet1, mediaSet2) : yearDiff;
        }
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2) {
        switch (this.sortMode2) {
            case 0:
                return compareMediaSets((MediaSet) paramObject1, (MediaSet) paramObject2);
            case 1:
                return compareMediaSets((MediaSet) paramObject1, (MediaSet) paramObject2);
            case 2:
                return compareMediaSets((MediaSet) paramObject1, (MediaSet) paramObject2);
            default:
                return compareMediaSets((MediaSet) paramObject1, (MediaSet) paramObject2);
        }
    }
}
