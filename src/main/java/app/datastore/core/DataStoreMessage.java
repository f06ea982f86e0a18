package app.datastore.core;

import app.util4.DensityUtils;
import kotlinx.coroutines.CompletableDeferred;
import kotlin.coroutines.CoroutineContext;
import functions.SuspendFunction2;

public final class DataStoreMessage extends DataStoreEvent {
    public final CompletableDeferred ack;
    public final CoroutineContext callerContext;
    public final SuspendFunction2 scope;
    public final StoreValue state;

    /**
     * Only callerContext is checked for null; the other three arguments may be null. ack is the
     * deferred that the update completes.
     */
    public DataStoreMessage(SuspendFunction2 suspendFunction2, CompletableDeferred storeLockImpl, StoreValue storeValue, CoroutineContext coroutineContextHolder) {
        DensityUtils.checkNotNull(coroutineContextHolder, "callerContext");
        this.scope = suspendFunction2;
        this.ack = storeLockImpl;
        this.state = storeValue;
        this.callerContext = coroutineContextHolder;
    }
}
