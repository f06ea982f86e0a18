package app.datastore.core;

/**
 * A state of the data store's contents: not read yet, read, failed to read, or closed for good.
 */
public abstract class StoreValue {
}
