package event;

/**
 * Posted when the number of new (not yet played) videos changes, so the folder list reloads its
 * "new" marks.
 */
public final class NumChangeEvent {
}
