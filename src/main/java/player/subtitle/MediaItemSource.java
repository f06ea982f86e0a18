/*
 * Pairs a MediaItem with a MediaHelper, both held in final fields that are set once in the
 * constructor.
 */
package player.subtitle;

import app.media.scan.MediaHelper;

import com.prisario.mediaplayer.entity.MediaItem;

public final class MediaItemSource {
    public final MediaItem item;
    public final MediaHelper source;

    public MediaItemSource(MediaItem mediaItem, MediaHelper mediaHelper) {
        this.item = mediaItem;
        this.source = mediaHelper;
    }
}
