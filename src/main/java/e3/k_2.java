package e3;

/**
 * A pooled key: a() hands it back to the pool it came from once the grouped map is done with it.
 */
public interface k_2 {
    void a();
}
