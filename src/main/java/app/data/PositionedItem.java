/*
 * Record of a MediaItem, its list position and its selected flag, all in final fields.
 */
package app.data;

import com.prisario.mediaplayer.entity.MediaItem;

public final class PositionedItem {
    public final boolean selected;
    public final int position;
    public final MediaItem item;
    public PositionedItem(int pos, MediaItem item, boolean selected) { this.selected=selected; position = pos; this.item = item; }
}
