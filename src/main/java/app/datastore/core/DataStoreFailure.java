package app.datastore.core;

// Store state that carries a Throwable.
public final class DataStoreFailure extends StoreValue {
    public final Throwable cause;

    public DataStoreFailure(Throwable th) {
        // Unlike DataStoreFinalException, this constructor has no null check, so cause may be
        // null.
        this.cause = th;
    }
}
