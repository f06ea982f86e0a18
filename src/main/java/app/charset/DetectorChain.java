package app.charset;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashSet;

/**
 * Asks its detectors in the order they were added and takes the first charset one of them names.
 */
public final class DetectorChain {
    public static DetectorChain instance;

    /** Bytes read from the start of a file for the detectors. */
    public static final int SAMPLE_SIZE = 64 * 1024;

    public final LinkedHashSet<Detector> detectorSet = new LinkedHashSet<>();

    public Charset detect(URL url) throws java.io.IOException {
        byte[] data = new byte[SAMPLE_SIZE];
        int length = 0;
        try (InputStream in = url.openStream()) {
            int n;
            while (length < data.length && (n = in.read(data, length, data.length - length)) > 0) {
                length += n;
            }
        }
        for (Detector detector : detectorSet) {
            Charset charset = detector.detect(data, length);
            if (charset != null) {
                return charset;
            }
        }
        return null;
    }
}
