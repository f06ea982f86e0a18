/*
 * Adds four orderings on top of FieldComparator, chosen by sortType2: 0 oldest modification time
 * first, 1 ascending orderIndex, 2 larger rotation first, and any other value a numeric-aware
 * file-name order. The super(3) call fixes FieldComparator on its display-name branch, so ties in
 * cases 1 and 2 fall back to a case-insensitive display-name comparison with nulls last.
 * setReverse negates the flag for case 0 only, then passes it on to MediaSorter.
 */
package comparator;

import com.prisario.mediaplayer.entity.MediaItem;

import java.text.Collator;

import app.util2.FileUtils;
import app.util2.LogUtil;

public class ReversibleComparator extends FieldComparator {
    /**
     * Fixed at construction; DateComparator passes 0 and TrackComparator passes 3.
     */
    public final int sortType2;

    public ReversibleComparator(int i) {
        super(3);
        this.sortType2 = i;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (this.sortType2) {
            case 0:
                return compareField((MediaItem) first, (MediaItem) second);
            case 1:
                return compareField((MediaItem) first, (MediaItem) second);
            case 2:
                return compareField((MediaItem) first, (MediaItem) second);
            default:
                return compareField((MediaItem) first, (MediaItem) second);
        }
    }

    @Override
    public void setReverse(boolean z) {
        switch (this.sortType2) {
            case 0:
                super.setReverse(!z);
                return;
            default:
                super.setReverse(z);
                return;
        }
    }

    @Override
    public int compareField(MediaItem mediaItem, MediaItem mediaItem2) {
        switch (this.sortType2) {
            case 0:
                long diff = mediaItem2.modifiedTime - mediaItem.modifiedTime;
                // A later time on the second item gives -1, so older items come first; equal times
                // compare display names with case-sensitive String.compareTo.
                return diff > 0 ? -1 : diff >= 0 ? mediaItem.displayName.compareTo(mediaItem2.displayName) : 1;
            case 1:
                int i = mediaItem.orderIndex - mediaItem2.orderIndex;
                if (i == 0) {
                    return super.compareField(mediaItem, mediaItem2);
                }
                // Returns the raw difference, so orderIndex 2 vs 5 returns -3.
                return i;
            case 2:
                int rotationDiff = mediaItem2.rotation - mediaItem.rotation;
                if (rotationDiff == 0) {
                    return super.compareField(mediaItem, mediaItem2);
                }
                // Computes second minus first, so rotation 90 vs 0 returns -90 and the 90 item
                // sorts first.
                return rotationDiff;
            default:
                if (mediaItem.displayName == null) {
                    return mediaItem2.displayName == null ? 0 : 1;
                }
                if (mediaItem2.displayName == null) {
                    return -1;
                }
                // File names come from path for online items and from title otherwise, while the
                // null checks above test displayName.
                String fileName = FileUtils.getFileName(mediaItem.online ? mediaItem.path : mediaItem.title, false);
                String fileName2 = FileUtils.getFileName(mediaItem2.online ? mediaItem2.path : mediaItem2.title, false);
                boolean isNumber = true;
                boolean isNumber2 = true;
                try {
                    // Any string Float.valueOf accepts counts as numeric, including forms such as
                    // "1e3"; a parse failure marks the name as non-numeric.
                    Float.valueOf(fileName).floatValue();
                } catch (Exception e) {
                    boolean inCompany = LogUtil.inCompany;
                    isNumber = false;
                }
                try {
                    Float.valueOf(fileName2).floatValue();
                } catch (Exception e) {
                    boolean inCompany = LogUtil.inCompany;
                    isNumber2 = false;
                }
                if (!isNumber && !isNumber2) {
                    // When both names are non-numeric, the default Collator gives a locale-aware
                    // order.
                    return Collator.getInstance().compare(fileName, fileName2);
                }
                // numeric names sort before non-numeric ones
                if (isNumber && !isNumber2) {
                    return -1;
                }
                if (!isNumber && isNumber2) {
                    return 1;
                }
                int compare = Float.compare(Float.valueOf(fileName).floatValue(), Float.valueOf(fileName2).floatValue());
                if (compare == 0) {
                    // Equal values are tie-broken by length, shorter first: "2" and "2.0" are both
                    // 2, with lengths 1 and 3, so "2" comes first.
                    int lengthCompare = Integer.compare(fileName.length(), fileName2.length());
                    if (lengthCompare == 0) {
                        return Collator.getInstance().compare(fileName, fileName2);
                    }
                    return lengthCompare;
                }
                // When both names are numeric, "9" sorts before "10" by value, not by text.
                return compare;
        }
    }
}
