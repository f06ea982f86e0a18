/*
 * Wraps a single media item in a final field.
 */
package app.lyric3;

import com.prisario.mediaplayer.entity.MediaItem;

public final class MediaItemHolder {
    public final MediaItem item;

    public MediaItemHolder(MediaItem item) {
        this.item = item;
    }
}
