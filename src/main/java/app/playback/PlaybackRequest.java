/*
 * Describes which media item playback currently targets, with a seek position (-1 for none), a
 * pending flag and a surface, all guarded by one lock object. MediaPlayerCore compares its own
 * item to this one before forwarding buffering and seek events, and clears the pending flag on
 * buffering updates.
 */
package app.playback;

import audio.effect.AppContext;

import com.prisario.mediaplayer.entity.MediaItem;

public final class PlaybackRequest {

    public MediaItem mediaItem;
    public int seekPosition;
    public boolean pending;
    public final byte[] lock;
    public AppContext surface;


    public PlaybackRequest() {
        super();
        this.seekPosition = -1;
        this.lock = new byte[0];
    }

    public final MediaItem getMediaItem() {
        synchronized (this.lock) {
            return this.mediaItem;
        }
    }

    public final boolean isPending() {
        synchronized (this.lock) {
            return this.pending;
        }
    }

    public final void resetSeekPosition() {
        if (this.seekPosition != -1) {
            synchronized (this.lock) {
                this.seekPosition = -1;
            }
        }
    }

    public final void setSurface(AppContext surface) {
        synchronized (lock) {
            this.surface = surface;
        }
    }

    /**
     * Choosing a new item always drops any seek position and marks the request pending;
     * clearPending resets the flag.
     */
    public final void setMediaItem(MediaItem mediaItem) {
        synchronized (this.lock) {
            this.mediaItem = mediaItem;
            this.seekPosition = -1;
            this.pending = true;
            Math.max(1, mediaItem != null ? mediaItem.bucketId : 0);
        }
    }

    public final void clearPending() {
        synchronized (this.lock) {
            this.pending = false;
        }
    }
}
