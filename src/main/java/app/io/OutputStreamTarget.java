package app.io;

import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Where an edited audio file is written: openOutput gives the stream, writeToMediaStore closes it
 * and records (or, on failure, drops) the result in the media store.
 */
public interface OutputStreamTarget {
    OutputStream openOutput() throws FileNotFoundException;

    void writeToMediaStore(OutputStream outputStream, boolean success);
}
