package ui.recycle;

/**
 * Gives the thickness, in pixels, of the divider lines that BaseDividerDecoration draws between
 * list rows.
 */
public interface Key {
    int getSize();
}
