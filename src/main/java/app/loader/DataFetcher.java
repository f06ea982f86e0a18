package app.loader;

/**
 * Wraps raw bytes in the buffer type the loader hands on, and names that type.
 */
public interface DataFetcher {
    Object wrapBytes(byte[] bytes);

    Class getBufferType();
}
