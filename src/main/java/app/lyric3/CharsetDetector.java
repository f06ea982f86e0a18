/*
 * Builds one shared detector chain once, in a static initializer, and uses it to guess a file's
 * character set. When detection returns null or throws, it falls back to UTF-8.
 */
package app.lyric3;

import java.net.URL;
import java.nio.charset.Charset;

import app.charset.DetectorChain;
import app.charset.ModeDetector;
import app.charset.SharedDetector;
import app.charset.SimpleDetector;

public abstract class CharsetDetector {

    public static final DetectorChain detectors;

    static {
        // Each shared instance is created only if it is still null, so an instance made earlier is
        // reused rather than replaced. The four detectors are added in this order: mode 1, shared,
        // simple, mode 0.
        if (DetectorChain.instance == null) {
            DetectorChain.instance = new DetectorChain();
        }
        detectors = DetectorChain.instance;

        if (ModeDetector.modeOneInstance == null) {
            ModeDetector.modeOneInstance = new ModeDetector(1);
        }
        detectors.detectorSet.add(ModeDetector.modeOneInstance);

        if (SharedDetector.instance == null) {
            SharedDetector.instance = new SharedDetector();
        }
        detectors.detectorSet.add(SharedDetector.instance);

        detectors.detectorSet.add(new SimpleDetector());

        if (ModeDetector.modeZeroInstance == null) {
            ModeDetector.modeZeroInstance = new ModeDetector(0);
        }
        detectors.detectorSet.add(ModeDetector.modeZeroInstance);
    }

    public static String detectCharset(String path) {
        try {
            URL fileUrl = new URL("file://" + path);

            Charset charset = detectors.detect(fileUrl);
            if (charset != null) {
                return charset.name();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "UTF-8";
    }
}
