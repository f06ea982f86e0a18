/*
 * Supplies a default value and reads or writes a value on streams; both I/O methods take a
 * Continuation, so they can suspend.
 */
package app.datastore.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import kotlin.coroutines.Continuation;

public interface DataStoreSerializer {
    Object getDefaultValue();

    Object readFrom(InputStream input, Continuation co);

    Object writeTo(Object obj, OutputStream output, Continuation continuation) throws IOException;
}
