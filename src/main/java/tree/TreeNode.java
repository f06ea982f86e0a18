package tree;

/**
 * A node of the view-owner tree; getOwner gives the node that owns it (null at the root).
 * AppUtils.getOrCreateSource walks one step up to find the owner's ThemeManager.
 */
public class TreeNode {
    public TreeNode owner;

    public TreeNode getOwner() {
        return owner;
    }
}
