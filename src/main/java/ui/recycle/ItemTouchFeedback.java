/*
 * Row callbacks; SwipeTouchCallback.clearView calls resetState once a gesture ends.
 */
package ui.recycle;

public interface ItemTouchFeedback {
    void onItemSelected();

    void resetState();
}
