/*
 * Suspension frame for DataStoreCore.transform that keeps the transform, a value, the store and
 * label across suspension. On resume it stores the incoming value in result, sets the sign bit of
 * label and calls transform on owner with itself and two nulls.
 */
package app.datastore.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreTransformContinuation extends ContinuationImpl {
    public final DataStoreCore owner;
    public Object result;
    public DataStoreCore store;
    public int label;
    public Object transform;
    public Object value;

    public StoreTransformContinuation(DataStoreCore store, Continuation continuation) {
        super(continuation);
        this.owner = store;
    }

/*====================== Public Interface ======================*/
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.transform(this, null, null);
    }
}
