/*
 * Groups an item list, selected items and an index, all mutable.
 */
package app.video.ui;

import java.util.List;

public final class MediaListState {

    public List selectedItems;
    public int index;
    public List items;
}
