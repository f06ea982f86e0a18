package app.playlist.tree;

import com.prisario.mediaplayer.entity.MediaItem;

import app.ads.AdBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Inner tree node: holds the child nodes and the expand, sort and count state for one group.
 */
public final class GroupNode extends PlaylistNode {

    public AdBase listener;
    public boolean expanded;
    public List children;
    public int mode;
    public int sortType;
    public int count;
    public int index;

    protected GroupNode() {
        super(null);
    }

    @Override
    public final boolean isGroup() {
        return true;
    }

    /**
     * Collects the media items of direct child item nodes whose mediaType matches excludeItem's;
     * nested groups are skipped. excludeItem is then appended once if it is not already present.
     */
    public final ArrayList collectItems(MediaItem excludeItem) {
        ArrayList items = new ArrayList();
        List list = children;
        if (list != null) {
            for (Object child : list) {
                PlaylistNode node = (PlaylistNode) child;
                if (!node.isGroup()) {
                    MediaItem item = ((ItemNode) node).item;
                    if (item != null && item.mediaType == excludeItem.mediaType) {
                        items.add(item);
                    }
                }
            }
        }
        if (excludeItem != null && !items.contains(excludeItem)) {
            items.add(excludeItem);
        }
        return items;
    }

    /**
     * Swaps the whole list under this node's lock.
     */
    public final void setChildren(ArrayList newChildren) {
        synchronized (this) {
            children = newChildren;
        }
    }
}
