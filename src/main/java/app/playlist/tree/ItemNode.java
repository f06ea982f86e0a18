package app.playlist.tree;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Leaf node that wraps a single MediaItem.
 */
public final class ItemNode extends PlaylistNode {

    public MediaItem item;

    protected ItemNode() {
        super(null);
    }

    @Override
    public final boolean isGroup() {
        return false;
    }
}
