/*
 * Leaf node of the playlist tree that holds one media item; isGroup always returns false.
 */
package app.playlist.tree;

import com.prisario.mediaplayer.entity.MediaItem;

public final class ItemNode extends PlaylistNode {

    public MediaItem item;

    public ItemNode(GroupNode parent) {
        super(parent);
    }

    @Override
    public final boolean isGroup() {
        return false;
    }
}
