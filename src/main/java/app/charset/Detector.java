package app.charset;

import java.nio.charset.Charset;

/**
 * One way of telling the charset of a text file from its first bytes; null when it can't tell.
 */
public abstract class Detector {
    public abstract Charset detect(byte[] data, int length);
}
