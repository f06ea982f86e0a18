/*
 * Holds a page holder with its position, offset, width factor and scrolling state.
 */
package app.viewpager;

public final class PageState {
    public PageHolder holder;
    public int position;
    public float offset;
    public float widthFactor;
    public boolean scrolling;
}
