package app.datastore.core;

/**
 * A request sent to the data store: read its state, or update it.
 */
public abstract class DataStoreEvent {
}
