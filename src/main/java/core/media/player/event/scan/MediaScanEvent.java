package core.media.player.event.scan;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Posted when the start-up scan and the launch intent have been handled. Type 0: nothing to open,
 * type 1: the launch intent carried a media item (getMediaItem), type 2: the launch intent named a
 * media file that could not be opened.
 */
public class MediaScanEvent {
    private final int type;
    private final MediaItem mediaItem;

    public MediaScanEvent(int type, MediaItem mediaItem) {
        this.type = type;
        this.mediaItem = mediaItem;
    }

    public int getType() {
        return type;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }
}
