package image.manager;

/**
 * Marks the object that tracks image requests of a screen.
 */
public interface RequestTracker {
}
