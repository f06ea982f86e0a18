/*
 * Holds an untyped list in a single public field and has no logic of its own.
 */
package app.ui;

import java.util.List;

public final class ItemListHolder {
    public List items;
}
