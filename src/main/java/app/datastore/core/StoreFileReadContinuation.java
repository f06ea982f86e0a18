/*
 * Suspension frame for DataStoreCore.readFile that keeps the open FileInputStream, the store and
 * label between suspension points. On resume it stores the value in result, sets the sign bit of
 * label and calls readFile on owner with itself.
 */
package app.datastore.core;

import java.io.FileInputStream;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreFileReadContinuation extends ContinuationImpl {
    public final DataStoreCore owner;
    public FileInputStream fis;
    public DataStoreCore store;
    public int label;
    public Object result;

    public StoreFileReadContinuation(DataStoreCore store, Continuation continuation) {
        super(continuation);
        this.owner = store;
    }

/*====================== Public Interface ======================*/
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.readFile(this);
    }
}
