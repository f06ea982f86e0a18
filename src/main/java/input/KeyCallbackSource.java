package input;

/**
 * Marks an object that supplies a key event callback to a KeyCallbackLayout.
 */
public interface KeyCallbackSource {
}
