/*
 * Store state that holds a final Throwable; the constructor rejects a null throwable through
 * checkNotNull.
 */
package app.datastore.core;

import app.util4.DensityUtils;

public final class DataStoreFinalException extends StoreValue {
    public final Throwable finalException;

    public DataStoreFinalException(Throwable th) {
        DensityUtils.checkNotNull(th, "finalException");
        this.finalException = th;
    }
}
