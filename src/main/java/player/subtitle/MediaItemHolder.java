/*
 * Wraps a single MediaItem in a final field.
 */
package player.subtitle;

import com.prisario.mediaplayer.entity.MediaItem;

public final class MediaItemHolder {
    public final MediaItem item;

    public MediaItemHolder(MediaItem mediaItem) {
        this.item = mediaItem;
    }
}
