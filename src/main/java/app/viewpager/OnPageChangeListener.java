package app.viewpager;

/**
 * Listener for page scroll and selection events.
 */
public interface OnPageChangeListener {
    /**
     * Called when the current page is scrolled.
     *
     * @param position Position index of the first page currently being displayed.
     * @param positionOffset Value indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Called when a new page becomes selected.
     *
     * @param position Position index of the new selected page.
     */
    void notifyPageSelected(int position, boolean scroll);

    /**
     * Called when the scroll state changes.
     *
     * @param state The new scroll state.
     */
    void onPageScrollStateChanged(int state);

}
