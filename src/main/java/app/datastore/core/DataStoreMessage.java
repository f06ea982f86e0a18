package app.datastore.core;

import app.util4.DensityUtils;
import sync.StoreLock;
import sync.StoreLockImpl;
import coroutines.CoroutineContextHolder;
import functions.SuspendFunction2;

public final class DataStoreMessage extends DataStoreEvent {
    public final StoreLock ack;
    public final CoroutineContextHolder callerContext;
    public final SuspendFunction2 scope;
    public final StoreValue state;

    /**
     * Only callerContext is checked for null; the other three arguments may be null. ack is stored
     * as a StoreLock but must be built from a StoreLockImpl.
     */
    public DataStoreMessage(SuspendFunction2 suspendFunction2, StoreLockImpl storeLockImpl, StoreValue storeValue, CoroutineContextHolder coroutineContextHolder) {
        DensityUtils.checkNotNull(coroutineContextHolder, "callerContext");
        this.scope = suspendFunction2;
        this.ack = storeLockImpl;
        this.state = storeValue;
        this.callerContext = coroutineContextHolder;
    }
}
