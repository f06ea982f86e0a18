/*
 * Plain holder pairing a list of items with a list of selected items; it has no logic.
 */
package app.ui;

import java.util.List;

public final class PlaylistSnapshot {
    public List items;
    public List selectedItems;
}
