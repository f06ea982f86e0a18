/*
 * Compares media sets by a key chosen by mode. Mode 0 orders by music count, largest first. Mode 1
 * orders by the last-modified time of the file at each set's name, newest first, and a null name
 * sorts after named sets. Any other mode defers fully to the base comparator. Ties in modes 0 and
 * 1 fall back to the base comparison.
 */
package sort;

import com.prisario.mediaplayer.entity.MediaSet;

import java.io.File;

public class MediaSetComparator extends app.sort2.MediaSetComparator {

    public final int mode;

    public MediaSetComparator(int mode) {
        super(2);
        this.mode = mode;
    }

    @Override
    public final void setReverse(boolean reverse) {
        switch (mode) {
            case 1:
                super.setReverse(!reverse);
                break;
            default:
                super.setReverse(reverse);
                break;
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        switch (mode) {
            case 0:
                return compareMediaSets((MediaSet) lhs, (MediaSet) rhs);
            case 1:
                return compareMediaSets((MediaSet) lhs, (MediaSet) rhs);
            default:
                return super.compare(lhs, rhs);
        }
    }

    @Override
    public int compareMediaSets(MediaSet o1, MediaSet o2) {
        switch (mode) {
            case 0: {
                // Example: counts 10 and 4 give 4 - 10 = -6, so the set with 10 comes first.
                int compare = o2.musicCount - o1.musicCount;
                return compare == 0 ? super.compareMediaSets(o1, o2) : compare;
            }
            case 1: {
                int compare;
                if (o1.name == null) {
                    compare = 1;
                } else if (o2.name == null) {
                    compare = -1;
                } else {
                    // newest file first
                    long diff = new File(o2.name).lastModified() - new File(o1.name).lastModified();
                    if (diff > 0) {
                        compare = 1;
                    } else if (diff < 0) {
                        compare = -1;
                    } else {
                        compare = super.compareMediaSets(o1, o2);
                    }
                }
                return compare;
            }
            default:
                return super.compareMediaSets(o1, o2);
        }
    }

}
