package codec;

/**
 * Fields of one ADTS (raw AAC) frame header that AacFrameParser reads: the sample rate index and
 * the frame length in bytes, header included.
 */
public final class AdtsHeader {
    public int sampleRateIndex;
    public int frameLength;
}
