package app.delegate;

/**
 * The listeners a MediaScanner in its event-dispatch role hands results to.
 */
public final class DelegateRegistry {
}
