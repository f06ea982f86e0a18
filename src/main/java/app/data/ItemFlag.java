/*
 * Pairs a MediaItem with a selected flag, both final fields set once.
 */
package app.data;

import com.prisario.mediaplayer.entity.MediaItem;

public final class ItemFlag {
    public final MediaItem item;
    public final boolean selected;
    public ItemFlag(MediaItem item, boolean f) { this.item = item; selected = f; }
}
