package app.binding;

/**
 * Hands out the shared object after storing the given pair in the holder it keeps for lookups.
 */
public interface Pool {
    Object pairWith(Object first, Object second);
}
