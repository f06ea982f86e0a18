/*
 * Suspension frame for DataStoreCore.merge whose fields keep an Iterator, a Serializable, the
 * current StoreEntry, an item and the store while merge is suspended. On resume it puts the
 * incoming value in current rather than result, sets the sign bit of label and calls merge on
 * owner with itself.
 */
package app.datastore.core;

import java.io.Serializable;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreMergeContinuation extends ContinuationImpl
{
    public final DataStoreCore owner;
    public Object result;
    public int label;
    public Serializable serializable;
    public Iterator iterator;
    public DataStoreCore store;
    public StoreEntry mergeState;
    public Object item;
    public Object current;

    public StoreMergeContinuation(final DataStoreCore store, final Continuation continuation)
    {
        super(continuation);
        this.owner = store;
    }

/*====================== Public Interface ======================*/
    @Override
    public final Object invokeSuspend(final Object current)
    {
        this.current = current;
        this.label |= Integer.MIN_VALUE;
        return this.owner.merge(this);
    }
}
