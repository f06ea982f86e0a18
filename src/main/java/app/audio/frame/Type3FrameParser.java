/*
 * Reads a 16-bit PCM WAV file into fixed-size frames with one level each, and copies a span of
 * those frames into a new WAV file. The inherited parse opens the file and calls read, which
 * checks the RIFF/WAVE header, walks the chunks to find the format and the samples, then reads
 * every frame once to measure it. writeRange relies on dataOffset, dataEnd and frameBytes set by
 * read, so it must come after a successful parse. The byte helpers at the end are static and are
 * also used by the AMR parser.
 */
package app.audio.frame;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Parser of type 3: 16-bit PCM WAV files. A frame is 1024 samples of every channel; its level is
 * the square root of its loudest sample. A cut is written as a new WAV file (header, then the
 * frames' samples).
 */
public class Type3FrameParser extends FrameParser {

    public static final int SAMPLES_PER_FRAME = 1024;

    public int frameCount;
    public int sampleRate;
    public int channels;
    /** Bytes of one frame: 1024 samples x channels x 2. */
    public int frameBytes;
    /** Where the samples start in the file. */
    public int dataOffset;
    /** Where the samples end in the file. */
    private long dataEnd;
    public int[] frameLevels;

    @Override
    public String getMimeType() {
        return "audio/wav";
    }

    @Override
    void read(FileInputStream inputStream, int fileSize) throws IOException {
        byte[] header = new byte[12];
        readFully(inputStream, header, 12);
        if (header[0] != 'R' || header[1] != 'I' || header[2] != 'F' || header[3] != 'F'
                || header[8] != 'W' || header[9] != 'A' || header[10] != 'V' || header[11] != 'E') {
            throw new IOException("Not a WAV file");
        }
        int position = 12;
        int dataLength = 0;
        byte[] chunkHeader = new byte[8];
        // Each chunk starts with a 4-character id and a little-endian length. Unknown chunks are
        // skipped. The loop stops at the data chunk so the stream is left at the first sample for
        // the level pass below.
        while (position + 8 <= fileSize) {
            readFully(inputStream, chunkHeader, 8);
            position += 8;
            int chunkLength = littleEndianInt(chunkHeader, 4);
            if (chunkHeader[0] == 'f' && chunkHeader[1] == 'm' && chunkHeader[2] == 't' && chunkHeader[3] == ' ') {
                byte[] format = new byte[chunkLength];
                readFully(inputStream, format, chunkLength);
                position += chunkLength;
                // WAV fmt layout: bytes 0-1 hold the format tag (1 is PCM), 2-3 the channel count,
                // 4-7 the sample rate, and 14-15 the bits per sample.
                int formatTag = (format[0] & 255) | ((format[1] & 255) << 8);
                int bitsPerSample = (format[14] & 255) | ((format[15] & 255) << 8);
                if (formatTag != 1 || bitsPerSample != 16) {
                    throw new IOException("Unsupported WAV format");
                }
                channels = (format[2] & 255) | ((format[3] & 255) << 8);
                sampleRate = littleEndianInt(format, 4);
            } else if (chunkHeader[0] == 'd' && chunkHeader[1] == 'a' && chunkHeader[2] == 't' && chunkHeader[3] == 'a') {
                dataOffset = position;
                // Clamped to the bytes left in the file, so a header that claims more data does
                // not make the level pass read past the end.
                dataLength = Math.min(chunkLength, fileSize - position);
                break;
            } else {
                inputStream.skip(chunkLength);
                position += chunkLength;
            }
        }
        // dataOffset is at least 20 once a data chunk is found, so 0 means none was seen. Zero
        // channels or sample rate means no fmt chunk came before the data.
        if (channels == 0 || sampleRate == 0 || dataOffset == 0) {
            throw new IOException("Bad WAV file: no fmt or data chunk");
        }
        dataEnd = (long) dataOffset + dataLength;
        frameBytes = SAMPLES_PER_FRAME * channels * 2;
        // Rounds up, so a trailing partial frame counts. Example: stereo gives 4096-byte frames,
        // and 10000 data bytes give 3 frames, the last holding 1808 bytes.
        frameCount = (dataLength + frameBytes - 1) / frameBytes;
        frameLevels = new int[frameCount];
        byte[] buffer = new byte[frameBytes];
        for (int i = 0; i < frameCount; i++) {
            int length = Math.min(frameBytes, dataLength - i * frameBytes);
            readFully(inputStream, buffer, length);
            int max = 0;
            for (int k = 0; k + 1 < length; k += 2) {
                // Little-endian signed sample. The high byte keeps its sign, and the short cast
                // folds the value into -32768..32767. Example: a loudest sample of 10000 gives
                // level 100.
                int sample = Math.abs((short) ((buffer[k] & 255) | (buffer[k + 1] << 8)));
                if (sample > max) {
                    max = sample;
                }
            }
            frameLevels[i] = (int) Math.sqrt(max);
        }
    }

    @Override
    public void writeRange(FileInputStream inputStream, OutputStream outputStream, int start, int count) throws IOException {
        // Example: start 2 with 4096-byte frames begins 8192 bytes past dataOffset. The length is
        // clamped to dataEnd, so a span past the end writes fewer bytes or none.
        long dataStart = dataOffset + (long) start * frameBytes;
        int length = (int) Math.max(0, Math.min((long) count * frameBytes, dataEnd - dataStart));
        byte[] header = new byte[44];
        header[0] = 'R'; header[1] = 'I'; header[2] = 'F'; header[3] = 'F';
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus the data.
        putLittleEndianInt(header, 4, 36 + length);
        header[8] = 'W'; header[9] = 'A'; header[10] = 'V'; header[11] = 'E';
        header[12] = 'f'; header[13] = 'm'; header[14] = 't'; header[15] = ' ';
        putLittleEndianInt(header, 16, 16);
        header[20] = 1;
        header[22] = (byte) channels;
        putLittleEndianInt(header, 24, sampleRate);
        // Byte rate and block align for 16-bit samples: 2 bytes per sample per channel.
        putLittleEndianInt(header, 28, sampleRate * channels * 2);
        header[32] = (byte) (channels * 2);
        header[34] = 16;
        header[36] = 'd'; header[37] = 'a'; header[38] = 't'; header[39] = 'a';
        putLittleEndianInt(header, 40, length);
        outputStream.write(header);
        // The skip is measured from the start of the file, because cut hands in a newly opened
        // stream.
        inputStream.skip(dataStart);
        byte[] buffer = new byte[frameBytes];
        int left = length;
        while (left > 0) {
            int read = inputStream.read(buffer, 0, Math.min(buffer.length, left));
            if (read < 0) {
                break;
            }
            outputStream.write(buffer, 0, read);
            left -= read;
        }
        inputStream.close();
        outputStream.close();
    }

    @Override
    public int getFrameCount() {
        return frameCount;
    }

    @Override
    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int[] getLevels() {
        return frameLevels;
    }

    /**
     * A single read may return fewer bytes than asked for, so it loops until length bytes arrive.
     * It throws if the file ends first.
     */
    public static void readFully(FileInputStream inputStream, byte[] buffer, int length) throws IOException {
        int filled = 0;
        while (filled < length) {
            int read = inputStream.read(buffer, filled, length - filled);
            if (read < 0) {
                throw new IOException("Unexpected end of file");
            }
            filled += read;
        }
    }

    public static int littleEndianInt(byte[] bytes, int offset) {
        return (bytes[offset] & 255) | ((bytes[offset + 1] & 255) << 8) | ((bytes[offset + 2] & 255) << 16)
                | ((bytes[offset + 3] & 255) << 24);
    }

    public static void putLittleEndianInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
        bytes[offset + 2] = (byte) (value >> 16);
        bytes[offset + 3] = (byte) (value >> 24);
    }
}
