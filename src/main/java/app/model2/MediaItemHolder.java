/*
 * Immutable wrapper that holds a single media item reference fixed at construction.
 */
package app.model2;

import com.prisario.mediaplayer.entity.MediaItem;

public final class MediaItemHolder {
    public final MediaItem mediaItem;

    public MediaItemHolder(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
