package app.audio.frame;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Parser of type 1: AMR-NB files ("#!AMR\n" then frames of 160 samples at 8000 Hz, each led by
 * a header byte naming its mode). AMR frames carry no level that can be read without decoding,
 * so a speech frame gets the level of its bit rate and a comfort-noise or empty frame gets 0.
 * A cut is written as a new AMR file (magic, then the frames).
 */
public final class Type1FrameParser extends FrameParser {

    public static final byte[] MAGIC = {'#', '!', 'A', 'M', 'R', '\n'};
    /** Payload bytes of a frame by its mode (0-7 speech 4.75-12.2 kbit/s, 8 SID, 15 no data). */
    public static final int[] FRAME_PAYLOAD = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    public int frameCount;
    public int[] frameOffsets;
    public int[] frameLengths;
    public int[] frameLevels;

    @Override
    public String getMimeType() {
        return "audio/amr";
    }

    @Override
    void read(FileInputStream inputStream, int fileSize) throws IOException {
        byte[] magic = new byte[MAGIC.length];
        Type3FrameParser.readFully(inputStream, magic, magic.length);
        for (int i = 0; i < MAGIC.length; i++) {
            if (magic[i] != MAGIC[i]) {
                throw new IOException("Not an AMR file");
            }
        }
        int capacity = fileSize / 14 + 1;
        frameOffsets = new int[capacity];
        frameLengths = new int[capacity];
        frameLevels = new int[capacity];
        frameCount = 0;
        int position = MAGIC.length;
        while (position < fileSize) {
            int header = inputStream.read();
            if (header < 0) {
                break;
            }
            int mode = (header >> 3) & 15;
            int length = 1 + FRAME_PAYLOAD[mode];
            if (position + length > fileSize) {
                break;
            }
            if (frameCount == capacity) {
                capacity *= 2;
                frameOffsets = java.util.Arrays.copyOf(frameOffsets, capacity);
                frameLengths = java.util.Arrays.copyOf(frameLengths, capacity);
                frameLevels = java.util.Arrays.copyOf(frameLevels, capacity);
            }
            frameOffsets[frameCount] = position;
            frameLengths[frameCount] = length;
            frameLevels[frameCount] = mode < 8 ? 8 + mode : 0;
            frameCount++;
            inputStream.skip(length - 1);
            position += length;
        }
        frameLevels = java.util.Arrays.copyOf(frameLevels, frameCount);
    }

    @Override
    public void writeRange(FileInputStream inputStream, OutputStream outputStream, int start, int count) throws IOException {
        outputStream.write(MAGIC);
        byte[] buffer = new byte[32];
        int position = 0;
        for (int k = 0; k < count; k++) {
            int frame = start + k;
            int gap = frameOffsets[frame] - position;
            if (gap > 0) {
                inputStream.skip(gap);
                position += gap;
            }
            int length = frameLengths[frame];
            Type3FrameParser.readFully(inputStream, buffer, length);
            outputStream.write(buffer, 0, length);
            position += length;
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
        return 160;
    }

    @Override
    public int getSampleRate() {
        return 8000;
    }

    @Override
    public int[] getLevels() {
        return frameLevels;
    }
}
