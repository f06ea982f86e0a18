package app.model;

import java.util.List;

// Holds a list of items.
public final class ItemListHolder {
    public final List items;
    /**
     * Keeps the caller's list object itself, so later changes to it show here.
     */
    public ItemListHolder(List items) { this.items = items; }
}
