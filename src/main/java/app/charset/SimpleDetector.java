package app.charset;

import java.nio.charset.Charset;

/**
 * Names US-ASCII when every byte is below 0x80.
 */
public final class SimpleDetector extends Detector {

    @Override
    public Charset detect(byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            if ((data[i] & 0x80) != 0) {
                return null;
            }
        }
        return Charset.forName("US-ASCII");
    }
}
