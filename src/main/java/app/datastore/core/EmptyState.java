/*
 * Field-less StoreValue, shared as one instance through INSTANCE.
 */
package app.datastore.core;

public final class EmptyState extends StoreValue {
    public static final EmptyState INSTANCE = new EmptyState();
}
