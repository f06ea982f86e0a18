package geometry;

/**
 * Horizontal place of one tab in a tab strip: the tab's own edges and the edges of its content.
 */
public final class Bounds {
    public int left;
    public int top;
    public int right;
    public int contentLeft;
    public int contentRight;
}
