/*
 * Reacts to a finished file move on a media item, after the base handler (built with code 25) has
 * run. Kind 0 acts only on success: it moves an item in mode 0 to mode 2, stamps lastPlayed and
 * passes it to e_2.x0. Any other kind sets mode 2 on success or 1 on failure and passes the item
 * to e_2.D0.
 */
package app.ui4;

import android.content.Context;

import app.file.operation.FileMover;
import media.browse.MediaItemDescriptor;
import app.media.loader.MediaActionHandler;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.Arrays;

public final class MediaItemCallback extends MediaActionHandler {
    public final int kind;
    public final Object owner;

    public MediaItemCallback(Object owner, int i) {
        super(25);
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onUpdated(Context context, FileMover mover, boolean success) {
        switch (this.kind) {
            case 0:
                super.onUpdated(context, mover, success);
                if (success) {
                    // The mover's source must be a MediaItemDescriptor.
                    MediaItem item = ((MediaItemDescriptor) mover.source).item;
                    if (item.mode == 0) {
                        item.mode = 2;
                        item.lastPlayed = System.currentTimeMillis();
                        com.bumptech.glide.e_2.x0(Arrays.asList(new MediaItem[]{item}));
                    }
                }
                return;
            default:
                super.onUpdated(context, mover, success);
                MediaItem item = ((MediaItemDescriptor) mover.source).item;
                item.mode = success ? 2 : 1;
                com.bumptech.glide.e_2.D0(Arrays.asList(new MediaItem[]{item}));
                return;
        }
    }
}
