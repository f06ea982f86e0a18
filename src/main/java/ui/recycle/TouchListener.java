package ui.recycle;

/**
 * Marks a list holder that handles its own horizontal swipe: SwipeTouchCallback then moves only the
 * holder's drag content instead of the whole row.
 */
public interface TouchListener {
}
