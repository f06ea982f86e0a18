/*
 * Returns a BufferedReader from openReader, which may throw IOException.
 */
package app.reader;

import java.io.BufferedReader;
import java.io.IOException;

public interface ReaderProvider {
    BufferedReader openReader() throws IOException;
}
