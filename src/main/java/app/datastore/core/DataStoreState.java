/*
 * Store event that wraps one StoreValue, with no null check.
 */
package app.datastore.core;

public final class DataStoreState extends DataStoreEvent {
    public final StoreValue state;

    public DataStoreState(StoreValue state) {
        this.state = state;
    }
}
