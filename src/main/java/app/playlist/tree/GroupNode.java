package app.playlist.tree;

import com.prisario.mediaplayer.entity.MediaItem;

import app.document.AdBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder node of the file browser: holds the child nodes, whether they were scanned, the counts
 * of sub-folders and videos, the saved scroll place (position, count = top offset) and, on SAF
 * storage, the folder's document.
 */
public final class GroupNode extends PlaylistNode {

    public AdBase documentFile;
    public boolean loaded;
    public List children;
    public int folderCount;
    public int videoCount;
    public int count;
    public int position;

    public GroupNode(GroupNode parent) {
        super(parent);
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
                    if (item != null && excludeItem != null && item.mediaType == excludeItem.mediaType) {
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
    public final void setChildren(List newChildren) {
        synchronized (this) {
            children = newChildren;
        }
    }
}
