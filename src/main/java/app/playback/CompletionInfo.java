/*
 * Plain holder describing a finished item: its error code, the item itself, and whether playback
 * was running when it completed.
 */
package app.playback;

import com.prisario.mediaplayer.entity.MediaItem;

public final class CompletionInfo {
    public int error;
    public MediaItem item;
    public boolean playingWhenComplete;

    /**
     * Reads item.title, so calling this while item is null throws NullPointerException.
     */
    @Override
    public final String toString() {
        return "CompleteInfo{isPlayingWhenComplete=" + this.playingWhenComplete + ", error=" + this.error + ", mMediaItem=" + this.item.title + "}";
    }
}
