package app.media.loader;

/**
 * Factory of the empty lists a pool hands out when it has none to reuse.
 */
public interface DelayProvider {
    Object createEmptyList();
}
