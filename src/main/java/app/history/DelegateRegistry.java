package app.history;

import app.playback2.MediaItemTask;
import app.schedule.AppHelper;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Play history of a player (kind 14): remembers the playing position, stores where an item was
 * left and marks items as played, in the media database on the IO executor.
 */
public final class DelegateRegistry {
    public final int kind;
    /** Last position reported by the player, in ms. */
    public int position;

    public DelegateRegistry(int kind) {
        this.kind = kind;
    }

    public final void recordPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the position an item was left at (its bitsPerSample), so it can resume there. The
     * empty placeholder item (id -1) is not stored.
     */
    public final void record(int position, MediaItem item) {
        if (item == null || item.mediaId == -1) {
            return;
        }
        item.bitsPerSample = position;
        AppHelper.getIoExecutor().execute(new MediaItemTask(item, 2));
    }

    /**
     * Marks an item as played now; callers set its time (duration) first.
     */
    public final void recordItem(MediaItem item) {
        if (item == null || item.mediaId == -1) {
            return;
        }
        AppHelper.getIoExecutor().execute(new MediaItemTask(item, 1));
    }

    public final void add(MediaItem item) {
        recordItem(item);
    }
}
