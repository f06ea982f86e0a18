package image.manager;

/**
 * Something an image load holds on to while it runs and lets go of afterwards.
 */
public interface TargetHolder {
    void release();
}
