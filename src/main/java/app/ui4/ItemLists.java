/*
 * Holds two untyped lists, items and extras, with no behavior.
 */
package app.ui4;

import java.util.List;

public final class ItemLists {
    public List items;
    public List extras;
}
