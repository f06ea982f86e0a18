/*
 * Immutable pairing of a media item with an integer position, both fixed in the constructor.
 */
package app.model2;

import com.prisario.mediaplayer.entity.MediaItem;

public final class IndexedMediaItem {
    public final MediaItem mediaItem;
    public final int index;

    public IndexedMediaItem(int index, MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        this.index = index;
    }
}
