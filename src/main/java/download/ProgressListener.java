package download;

/**
 * Listener notified with the new item count when a managed list changes.
 */
public interface ProgressListener {
    /**
     * value is the size of the changed list after the change.
     */
    void onProgress(int value);
}
