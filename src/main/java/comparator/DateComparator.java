/*
 * Orders media items newest first by modification time; ties go to ReversibleComparator case 0, a
 * case-sensitive display-name comparison.
 */
package comparator;

import com.prisario.mediaplayer.entity.MediaItem;

public final class DateComparator extends ReversibleComparator {
    public DateComparator() {
        super(0);
    }

    @Override
    public final int compare(Object first, Object second) {
        return compareField((MediaItem) first, (MediaItem) second);
    }

    @Override
    public final void setReverse(boolean z) {
        // ReversibleComparator case 0 negates the flag again, so MediaSorter gets z unchanged.
        super.setReverse(!z);
    }

    @Override
    public final int compareField(MediaItem mediaItem, MediaItem mediaItem2) {
        // Times 100 vs 250 give diff 150, so it returns 1 and the newer item sorts first.
        long diff = mediaItem2.modifiedTime - mediaItem.modifiedTime;
        if (diff == 0) {
            return super.compareField(mediaItem, mediaItem2);
        }
        if (diff > 0) {
            return 1;
        }
        return -1;
    }
}
