/*
 * Suspension frame for DataStoreCore.writeFile that keeps the target File, two FileOutputStream
 * references, the store and label across suspension. On resume it stores the value in result, sets
 * the sign bit of label and calls writeFile on owner with null and itself.
 */
package app.datastore.core;

import java.io.File;
import java.io.FileOutputStream;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreFileWriteContinuation extends ContinuationImpl {
    public final DataStoreCore owner;
    public File file;
    public FileOutputStream fos;
    public DataStoreCore store;
    public FileOutputStream stream;
    public int label;
    public Object result;

    public StoreFileWriteContinuation(DataStoreCore store, Continuation continuation) {
        super(continuation);
        this.owner = store;
    }

/*====================== Public Interface ======================*/
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.writeFile(null, this);
    }
}
