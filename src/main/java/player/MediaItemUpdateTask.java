package player;

import com.prisario.mediaplayer.entity.MediaItem;

import app.util4.CommonUtils;

/**
 * Saves a media item's own player settings (decoder, audio track, audio offset) to the media
 * database, off the main thread. Kind 0 writes the item's row: an online item through the media
 * store task, a local one through the list update.
 */
public final class MediaItemUpdateTask implements Runnable {
    public final MediaItem item;
    public final int kind;

    public MediaItemUpdateTask(MediaItem item, int kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (item == null) {
            return;
        }
        if (item.online) {
            com.bumptech.glide.d_2.J(item);
        } else {
            com.bumptech.glide.e_2.x0(CommonUtils.newSingletonList(item));
        }
    }
}
