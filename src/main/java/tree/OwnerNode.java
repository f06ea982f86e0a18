package tree;

import app.skin.ThemeManager;

/**
 * A tree node that owns others and holds the ThemeManager they share.
 */
public class OwnerNode extends TreeNode {
    public ThemeManager themeManager;
}
