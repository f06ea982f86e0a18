/*
 * Base tree node holding its parent, a title, a path and titles, which is the parent's title chain
 * followed by this node's own. Equality compares only paths.
 */
package app.playlist.tree;

import java.util.ArrayList;

import app.util4.CommonUtils;

public abstract class PlaylistNode {

    public final GroupNode parent;
    public String title;
    public String path;
    public final ArrayList titles = new ArrayList();
    public abstract boolean isGroup();

    public PlaylistNode(GroupNode parentNode) {
        this.parent = parentNode;
        if (parentNode != null) {
            titles.addAll(parentNode.titles);
        }
        // title is still null at this point, so the last slot stays null until setTitle fills it.
        // Children copy the list, so renaming a parent later does not change children made before.
        titles.add(title);
    }

    public final void setTitle(String newTitle) {
        this.title = newTitle;
        titles.set(titles.size() - 1, newTitle);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlaylistNode)) return false;
        PlaylistNode otherNode = (PlaylistNode) other;
        return CommonUtils.equalsSafe(this.path, otherNode.path);
    }
}
