package stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a stream to the place the handler was made for; name is the name the data goes by.
 */
public interface StreamHandler {
    Object write(InputStream inputStream, String name) throws IOException;
}
