/*
 * Suspension frame for DataStoreCore.applyTransform that keeps label, the lock deferred, the store
 * and a value across suspension points. On resume it saves the incoming value in value, sets the
 * sign bit of label, and calls applyTransform again with owner, null and itself.
 */
package app.datastore.core;

import kotlinx.coroutines.CompletableDeferred;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateTransformContinuation extends ContinuationImpl {
    public final DataStoreCore owner;
    public Object result;
    public int label;
    public CompletableDeferred lock;
    public DataStoreCore store;
    public Object value;

    public StateTransformContinuation(DataStoreCore store, Continuation continuation) {
        super(continuation);
        this.owner = store;
    }

/*====================== Public Interface ======================*/
    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return DataStoreCore.applyTransform(this.owner, null, this);
    }
}
