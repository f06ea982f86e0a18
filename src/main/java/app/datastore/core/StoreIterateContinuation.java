/*
 * Suspension frame for the static Converters.iterate that holds an Iterator, a pending
 * Serializable and label between steps. On resume it saves the value in result, sets the sign bit
 * of label and calls iterate with the captured Converters instance, two nulls and itself.
 */
package app.datastore.core;

import conversion.Converters;
import java.io.Serializable;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreIterateContinuation extends ContinuationImpl {
    public Serializable pending;
    public Iterator iterator;
    public final Converters snapshot;
    public Object result;
    public int label;

    public StoreIterateContinuation(Converters store, Continuation continuation) {
        super(continuation);
        this.snapshot = store;
    }

/*====================== Public Interface ======================*/
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return Converters.iterate(this.snapshot, null, null, this);
    }
}
