/*
 * Sorts media items in descending order of one numeric field chosen by sortType3: 0 bucketId, 1
 * duration, and any other value fileSize. The super(3) call puts ReversibleComparator on its
 * numeric-aware file-name branch, which breaks ties. setReverse negates the flag only for
 * duration, and ReversibleComparator then passes it on unchanged.
 */
package comparator;

import com.prisario.mediaplayer.entity.MediaItem;

public final class TrackComparator extends ReversibleComparator {
    /**
     * Fixed at construction; picks the field that compareField compares.
     */
    public final int sortType3;

    public TrackComparator(int i) {
        super(3);
        this.sortType3 = i;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.sortType3) {
            case 0:
                return compareField((MediaItem) first, (MediaItem) second);
            case 1:
                return compareField((MediaItem) first, (MediaItem) second);
            default:
                return compareField((MediaItem) first, (MediaItem) second);
        }
    }

    @Override
    public final void setReverse(boolean z) {
        switch (this.sortType3) {
            case 1:
                super.setReverse(!z);
                return;
            default:
                super.setReverse(z);
                return;
        }
    }

    @Override
    public final int compareField(MediaItem mediaItem, MediaItem mediaItem2) {
        switch (this.sortType3) {
            case 0:
                long bucketDiff = mediaItem2.bucketId - mediaItem.bucketId;
                if (bucketDiff == 0) {
                    return super.compareField(mediaItem, mediaItem2);
                }
                if (bucketDiff > 0) {
                    // A larger value on the second item gives 1, so the bigger bucketId sorts
                    // first.
                    return 1;
                }
                return -1;
            case 1:
                long durationDiff = mediaItem2.duration - mediaItem.duration;
                if (durationDiff > 0) {
                    // Only the sign of the difference is returned, not the difference itself.
                    return 1;
                }
                if (durationDiff < 0) {
                    return -1;
                }
                return super.compareField(mediaItem, mediaItem2);
            default:
                long sizeDiff = mediaItem2.fileSize - mediaItem.fileSize;
                if (sizeDiff == 0) {
                    return super.compareField(mediaItem, mediaItem2);
                }
                if (sizeDiff > 0) {
                    // Sizes 500 and 2000 give diff 1500, so it returns 1 and the larger file sorts
                    // first.
                    return 1;
                }
                return -1;
        }
    }
}
