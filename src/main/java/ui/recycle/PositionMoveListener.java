/*
 * Adapters implement this so SwipeTouchCallback.onMove can report each dragged row's move.
 */
package ui.recycle;

public interface PositionMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
