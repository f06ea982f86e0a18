package e3;

/**
 * A pooled key: offer() hands it back to the pool it came from once the grouped map is done with it.
 */
public interface Poolable {
    void offer();
}
