package menu;

/**
 * Shows or hides a menu item when the state it depends on changes.
 */
public interface MenuVisibilityListener {
    void setMenuVisible(boolean visible);
}
