/*
 * Immutable pair of an integer index and a VideoBookmark, both fixed at construction with no check
 * on either value.
 */
package app.model;

import com.prisario.mediaplayer.entity.VideoBookmark;

// Pairs a bookmark with an index.
public final class BookmarkEntry {
    public final int index;
    public final VideoBookmark bookmark;

    public BookmarkEntry(int index, VideoBookmark bookmark) {
        this.index = index;
        this.bookmark = bookmark;
    }
}
