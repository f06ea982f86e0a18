package image.core;

import java.io.File;

/**
 * An interface for writing data to some persistent data store (i.e. a local File cache).
 */
public interface FileEncoder
{

    /**
     * Writes the given data to the given file.
     * 
     * @param data The data to write.
     * @param file The file to write the data to.
     * @param options The set of options to apply when encoding.
     * @return whether the write succeeded.
     */
    boolean encode( Object data, File file, Options options );
}
