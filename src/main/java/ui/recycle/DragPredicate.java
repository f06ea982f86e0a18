/*
 * Decides, per adapter position, whether that row may be dragged.
 */
package ui.recycle;

public interface DragPredicate {
    boolean canDrag(int i);
}
