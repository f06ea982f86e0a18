/*
 * Compares media items by one text field picked by sortType: 0 album, 1 artist, 2 the
 * FileUtils.getParentFolderName value of the title, and any other value the display name.
 * Comparisons ignore case and put items whose field is null after the rest. compare only casts and
 * forwards to compareField, so a subclass that overrides compareField changes what compare returns
 * for every sortType.
 */
package comparator;

import app.sort.MediaSorter;
import app.util2.FileUtils;

import com.prisario.mediaplayer.entity.MediaItem;

public class FieldComparator extends MediaSorter {
    /**
     * Set once in the constructor; ReversibleComparator and its subclasses pass 3, which selects
     * the display-name branch.
     */
    public final int sortType;

    public FieldComparator(int i) {
        super(0);
        this.sortType = i;
    }

    @Override
    public int compare(Object first, Object second) {
        // Every case makes the same call, so the switch does not change the result.
        switch (this.sortType) {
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

    public int compareField(MediaItem mediaItem, MediaItem mediaItem2) {
        switch (this.sortType) {
            case 0:
                // A null field on either side sorts that item after a non-null one (two nulls are
                // equal), before any string comparison runs.
                if (mediaItem.album == null) {
                    return mediaItem2.album == null ? 0 : 1;
                }
                if (mediaItem2.album == null) {
                    return -1;
                }
                // Case is ignored, so "Rock" and "rock" give 0.
                return mediaItem.album.compareToIgnoreCase(mediaItem2.album);
            case 1:
                if (mediaItem.artist == null) {
                    return mediaItem2.artist == null ? 0 : 1;
                }
                if (mediaItem2.artist == null) {
                    return -1;
                }
                return mediaItem.artist.compareToIgnoreCase(mediaItem2.artist);
            case 2:
                if (mediaItem.title == null) {
                    return mediaItem2.title == null ? 0 : 1;
                }
                if (mediaItem2.title != null) {
                    // Titles are compared only through the getParentFolderName result, so two
                    // titles that map to the same value give 0.
                    return FileUtils.getParentFolderName(mediaItem.title).compareToIgnoreCase(FileUtils.getParentFolderName(mediaItem2.title));
                }
                return -1;
            default:
                if (mediaItem.displayName == null) {
                    return mediaItem2.displayName == null ? 0 : 1;
                }
                if (mediaItem2.displayName == null) {
                    return -1;
                }
                return mediaItem.displayName.compareToIgnoreCase(mediaItem2.displayName);
        }
    }
}
