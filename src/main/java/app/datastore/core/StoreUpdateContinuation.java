/*
 * Suspension frame for DataStoreCore.update that keeps the store and a value between suspension
 * points. On resume it stores the incoming value in result, sets the sign bit of label, and calls
 * update on owner with itself.
 */
package app.datastore.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreUpdateContinuation extends ContinuationImpl {
    public final DataStoreCore owner;
    public Object result;
    public DataStoreCore store;
    public int label;
    public Object value;

    public StoreUpdateContinuation(DataStoreCore store, Continuation continuation) {
        super(continuation);
        this.owner = store;
    }

/*====================== Public Interface ======================*/
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.update(this);
    }
}
