/*
 * A mutable record of a page holder's position, offset, width factor and scrolling flag.
 */
package app.viewpager;

public final class PageInfo {
    public PageHolder holder;
    public int position;
    public float offset;
    public float widthFactor;
    public boolean scrolling;
}
