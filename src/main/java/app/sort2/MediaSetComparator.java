/*
 * Compares MediaSet objects for sorting on a field chosen by sortMode: name ignoring case for 0, 1
 * and 3, description for 2, and for any other value the sort field, with the set whose mediaSetId
 * is 1 placed first. compare casts both arguments and delegates to compareMediaSets, which
 * subclasses can override.
 */
package app.sort2;

import app.sort.MediaSorter;

import com.prisario.mediaplayer.entity.MediaSet;

public class MediaSetComparator extends MediaSorter {
    public final int sortMode;

    public MediaSetComparator(int sortMode) {
        super(1);
        this.sortMode = sortMode;
    }

    public int compareMediaSets(MediaSet mediaSet1, MediaSet mediaSet2) {
        switch (this.sortMode) {
            case 0:
                // A null name on the first set puts it after the second, and a non-null first
                // against a null second gives -1. Otherwise "abc" against "ABD" is negative and
                // "Abc" against "abc" is 0.
                int result = -1;
                if (mediaSet1.name == null) {
                    result = 1;
                } else if (mediaSet2.name != null) {
                    result = mediaSet1.name.compareToIgnoreCase(mediaSet2.name);
                }
                return result;
            case 1:
                int nameResult = -1;
                if (mediaSet1.name == null) {
                    nameResult = 1;
                } else if (mediaSet2.name != null) {
                    nameResult = mediaSet1.name.compareToIgnoreCase(mediaSet2.name);
                }
                return nameResult;
            case 2:
                int descriptionResult = -1;
                if (mediaSet1.description == null) {
                    descriptionResult = 1;
                } else if (mediaSet2.description != null) {
                    descriptionResult = mediaSet1.description.compareToIgnoreCase(mediaSet2.description);
                }
                return descriptionResult;
            case 3:
                int nameCompare = -1;
                if (mediaSet1.name == null) {
                    nameCompare = 1;
                } else if (mediaSet2.name != null) {
                    nameCompare = mediaSet1.name.compareToIgnoreCase(mediaSet2.name);
                }
                return nameCompare;
            default:
                int sortResult = -1;
                // The set with mediaSetId 1 goes ahead of the others; the rest follow ascending
                // sort, so sort 2 against sort 5 gives -3.
                if (mediaSet1.mediaSetId != 1) {
                    if (mediaSet2.mediaSetId == 1) {
                        sortResult = 1;
                    } else {
                        sortResult = mediaSet1.sort - mediaSet2.sort;
                    }
                }
                return sortResult;
        }
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2) {
        switch (this.sortMode) {
            case 0:
                // Every branch casts to MediaSet, so elements of any other type throw
                // ClassCastException.
                return compareMediaSets((MediaSet) paramObject1, (MediaSet) paramObject2);
            case 1:
                return compareMediaSets((MediaSet) paramObject1, (MediaSet) paramObject2);
            case 2:
                return compareMediaSets((MediaSet) paramObject1, (MediaSet) paramObject2);
            case 3:
                return compareMediaSets((MediaSet) paramObject1, (MediaSet) paramObject2);
            default:
                return compareMediaSets((MediaSet) paramObject1, (MediaSet) paramObject2);
        }
    }
}
