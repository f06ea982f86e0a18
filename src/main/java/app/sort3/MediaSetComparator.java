package app.sort3;

import com.prisario.mediaplayer.entity.MediaSet;

public final class MediaSetComparator extends app.sort2.MediaSetComparator {
    public MediaSetComparator() {
        super(3);
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return compareMediaSets((MediaSet) obj, (MediaSet) obj2);
    }

    // Sets with more entries come first; ties fall back to the parent ordering
    @Override
    public final int compareMediaSets(MediaSet mediaSet, MediaSet mediaSet2) {
        // Descending by musicCount: counts 5 and 8 give 8 - 5 = 3, so the set with 8 sorts first.
        int musicCount = mediaSet2.musicCount - mediaSet.musicCount;
        return musicCount == 0 ? super.compareMediaSets(mediaSet, mediaSet2) : musicCount;
    }
}
