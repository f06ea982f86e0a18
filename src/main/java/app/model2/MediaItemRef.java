/*
 * Holds one media item in a final field set once by the constructor.
 */
package app.model2;

import com.prisario.mediaplayer.entity.MediaItem;

public final class MediaItemRef {
    public final MediaItem mediaItem;
    public MediaItemRef(final MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
