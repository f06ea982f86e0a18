/*
 * Callback through which the media edit list reports the number of selected items after each
 * change.
 */
package adapter;

public interface OnSelectedCountListener {
    void onSelectedCountChanged(int selectedCount);
}
