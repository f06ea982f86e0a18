package image.request;

/**
 * Marks an object a loaded image can be delivered to.
 */
public interface ViewTarget {
}
