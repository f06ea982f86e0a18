/*
 * Mutable holder for four edge coordinates: top, bottom, right and left.
 */
package app.ui4;

public final class LayoutBounds {
    public int top;
    public int bottom;
    public int right;
    public int left;
}
