/*
 * Suspension frame for StoreOwner.updateState. On resume it saves the incoming value in result,
 * sets the sign bit of label, and calls updateState on owner with a null first argument and
 * itself.
 */
package app.datastore.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateUpdateContinuation extends ContinuationImpl {
    public final StoreOwner owner;
    public Object result;
    public int label;

    public StateUpdateContinuation(StoreOwner store, Continuation continuation) {
        super(continuation);
        this.owner = store;
    }

/*====================== Public Interface ======================*/
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateState(null, this);
    }
}
