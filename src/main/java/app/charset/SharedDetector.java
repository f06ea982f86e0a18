package app.charset;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.nio.CharBuffer;

/**
 * Names UTF-8 when the bytes hold at least one multi-byte sequence and decode as UTF-8 without
 * error (a sequence cut off by the end of the sample is allowed).
 */
public final class SharedDetector extends Detector {
    public static SharedDetector instance;

    @Override
    public Charset detect(byte[] data, int length) {
        boolean multiByte = false;
        for (int i = 0; i < length; i++) {
            if ((data[i] & 0x80) != 0) {
                multiByte = true;
                break;
            }
        }
        if (!multiByte) {
            return null;
        }
        Charset utf8 = Charset.forName("UTF-8");
        CharsetDecoder decoder = utf8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        CharBuffer out = CharBuffer.allocate(length + 1);
        // endOfInput false: a sequence cut at the end of the sample is not an error.
        CoderResult result = decoder.decode(ByteBuffer.wrap(data, 0, length), out, false);
        return result.isError() ? null : utf8;
    }
}
