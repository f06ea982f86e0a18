/*
 * Suspension frame for DataStoreCore.readState that also keeps the store reference. On resume it
 * stores the incoming value in result, sets the sign bit of label, and calls readState on owner
 * with this frame.
 */
package app.datastore.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreReadContinuation extends ContinuationImpl {
    public final DataStoreCore owner;
    public DataStoreCore store;
    public int label;
    public Object result;

    public StoreReadContinuation(DataStoreCore store, Continuation continuation) {
        super(continuation);
        this.owner = store;
    }

/*====================== Public Interface ======================*/
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.readState(this);
    }
}
