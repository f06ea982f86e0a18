/*
 * Indexes an MPEG audio file by scanning for frame headers, recording each frame's offset, its
 * computed length and an 8-bit gain read from bytes after the header, and copies chosen frames to
 * an output stream. parse slides a 12-byte window through the file, dropping bytes until a
 * recognised header starts the window, then jumps over the frame body. The per-frame arrays grow
 * as frames are added, using a size estimated from the average bitrate. writeRange and getLevels
 * use what parse filled, so parse must run first, and writeRange closes both streams it is given.
 */
package app.audio.frame;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Mp3FrameParser extends FrameParser {

    // Bitrates in kbit/s, indexed by the header's bitrate index
    public static final int[] MPEG1_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};

    public static final int[] MPEG2_BITRATES = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};

    /**
     * A zero entry marks a reserved rate index, which parse rejects.
     */
    public static final int[] MPEG1_SAMPLE_RATES = {44100, 48000, 32000, 0};

    public static final int[] MPEG2_SAMPLE_RATES = {22050, 24000, 16000, 0};

    /**
     * Frames recorded so far, which is also the next free slot in the three arrays.
     */
    public int frameCount;

    /**
     * Overwritten by every valid frame, so the rate of the last frame found wins.
     */
    public int sampleRate;

    /**
     * File length cast to int; it bounds the scan and feeds the capacity estimate.
     */
    public int fileSize;

    public int capacity;

    /**
     * Running extremes of the frame gains; they start reversed at 0 and 255, so the first frame
     * sets both.
     */
    public int maxGain;

    public int minGain;

    /**
     * Sum of per-frame bitrates in kbit/s, used for the average in the capacity estimate.
     */
    public int bitrateSum;

    /**
     * Only indexes below frameCount are filled; capacity can be larger.
     */
    public int[] frameOffsets;

    public int[] frameLengths;

    public int[] frameGains;

    @Override
    public final void parse(File file) throws IOException {
        this.file = file;
        this.frameCount = 0;
        this.capacity = 64;
        this.frameOffsets = new int[64];
        this.frameLengths = new int[64];
        this.frameGains = new int[64];
        this.bitrateSum = 0;
        this.minGain = 255;
        this.maxGain = 0;
        this.fileSize = (int) this.file.length();
        FileInputStream inputStream = new FileInputStream(this.file);
        try {
        byte[] header = new byte[12];
        int position = 0;
        int filled = 0;
        // position stays equal to the file offset of header[0], because every shift and skip below
        // advances it by the same amount; the scan stops once 12 bytes no longer remain before the
        // end.
        while (position < this.fileSize - 12) {
            // Tops the window up to 12 bytes; reaching end of file leaves it short, and the scan
            // ends.
            while (filled < 12) {
                int read = inputStream.read(header, filled, 12 - filled);
                if (read < 0) {
                    break;
                }
                filled += read;
            }
            if (filled < 12) {
                break;
            }
            int skipped = 0;
            // Leading bytes other than 0xFF are dropped in one step; for example, 00 00 FF gives
            // skipped 2, ten bytes move forward, and two new bytes are read on the next pass.
            while (skipped < 12 && header[skipped] != -1) {
                skipped++;
            }
            if (skipped > 0) {
                for (int k = 0; k < 12 - skipped; k++) {
                    header[k] = header[skipped + k];
                }
                filled -= skipped;
                position += skipped;
                continue;
            }
            byte versionByte = header[1];
            int mpegVersion;
            // The second byte must be one of two values per version, each pair differing only in
            // its lowest bit; any other value drops one byte and the scan goes on.
            if (versionByte == -6 || versionByte == -5) {
                mpegVersion = 1;
            } else if (versionByte == -14 || versionByte == -13) {
                mpegVersion = 2;
            } else {
                for (int k = 0; k < 11; k++) {
                    header[k] = header[k + 1];
                }
                filled--;
                position++;
                continue;
            }
            int bitrate;
            int frameSampleRate;
            if (mpegVersion == 1) {
                // The top nibble of byte 2 picks the bitrate, and the next two bits pick the
                // sample rate.
                bitrate = MPEG1_BITRATES[(header[2] & 240) >> 4];
                frameSampleRate = MPEG1_SAMPLE_RATES[(header[2] & 12) >> 2];
            } else {
                bitrate = MPEG2_BITRATES[(header[2] & 240) >> 4];
                frameSampleRate = MPEG2_SAMPLE_RATES[(header[2] & 12) >> 2];
            }
            // A zero bitrate or sample rate marks a reserved index, so the window moves on two
            // bytes, dropping this 0xFF and the byte after it.
            if (bitrate == 0 || frameSampleRate == 0) {
                for (int k = 0; k < 10; k++) {
                    header[k] = header[k + 2];
                }
                filled -= 2;
                position += 2;
            } else {
                this.sampleRate = frameSampleRate;
                int padding = (header[2] & 2) >> 1;
                // Uses integer division: MPEG1 at 128 kbit/s and 44100 Hz gives 128 * 144 * 1000 /
                // 44100 = 417, plus 1 when the padding bit is set.
                int frameLength = ((bitrate * (mpegVersion == 1 ? 144 : 72)) * 1000) / frameSampleRate + padding;
                // Gain bits sit at a position that depends on version and channel mode
                int gain;
                // Channel-mode bits both set select the single-channel layout; each branch joins 8
                // bits that straddle two bytes into a gain of 0..255, while MPEG2 in other modes
                // records 0.
                if ((header[3] & 192) == 192) {
                    if (mpegVersion == 1) {
                        gain = ((header[10] & 1) << 7) + ((header[11] & 254) >> 1);
                    } else {
                        gain = ((header[9] & 3) << 6) + ((header[10] & 252) >> 2);
                    }
                } else if (mpegVersion != 1) {
                    gain = 0;
                } else {
                    gain = ((header[9] & 127) << 1) + ((header[10] & 128) >> 7);
                }
                this.bitrateSum += bitrate;
                this.frameOffsets[this.frameCount] = position;
                this.frameLengths[this.frameCount] = frameLength;
                this.frameGains[this.frameCount] = gain;
                if (gain < this.minGain) {
                    this.minGain = gain;
                }
                if (gain > this.maxGain) {
                    this.maxGain = gain;
                }
                this.frameCount++;
                // Growth is checked after each insert, so a slot is free before the next frame is
                // stored.
                if (this.frameCount == this.capacity) {
                    // Estimate the total frame count from the average bitrate so far
                    int averageBitrate = this.bitrateSum / this.frameCount;
                    // The arithmetic runs left to right in ints: a 4,000,000-byte file at 128
                    // kbit/s and 44100 Hz gives 31250 * 44100 / 144000 = 9570, then * 11 / 10 =
                    // 10527; the result is raised to double the current capacity if lower.
                    int newCapacity = this.fileSize / averageBitrate * frameSampleRate / 144000 * 11 / 10;
                    if (newCapacity < this.capacity * 2) {
                        newCapacity = this.capacity * 2;
                    }
                    int[] newOffsets = new int[newCapacity];
                    int[] newLengths = new int[newCapacity];
                    int[] newGains = new int[newCapacity];
                    for (int k = 0; k < this.frameCount; k++) {
                        newOffsets[k] = this.frameOffsets[k];
                        newLengths[k] = this.frameLengths[k];
                        newGains[k] = this.frameGains[k];
                    }
                    this.frameOffsets = newOffsets;
                    this.frameLengths = newLengths;
                    this.frameGains = newGains;
                    this.capacity = newCapacity;
                }
                // Twelve bytes of the frame are already in the window, so only the rest is
                // skipped, and the window is emptied so it refills from the next frame's start.
                inputStream.skip((long) (frameLength - 12));
                position += frameLength;
                filled = 0;
            }
        }
        } finally {
            // Closed even if reading throws.
            inputStream.close();
        }
        if (this.frameCount > 0) {
            int averageBitrate = this.bitrateSum / this.frameCount;
        }
    }

    @Override
    public final void writeRange(FileInputStream inputStream, OutputStream outputStream, int start, int count) throws IOException {
        // The buffer is sized to the longest frame in the range, so one array serves every frame.
        int maxLength = 0;
        for (int k = 0; k < count; k++) {
            int length = this.frameLengths[start + k];
            if (length > maxLength) {
                maxLength = length;
            }
        }
        byte[] buffer = new byte[maxLength];
        // position counts from 0, so the stream must be at the start of the file; any gap between
        // the end of one frame and the next frame's offset is skipped.
        int position = 0;
        for (int k = 0; k < count; k++) {
            int frame = start + k;
            int gap = this.frameOffsets[frame] - position;
            int length = this.frameLengths[frame];
            if (gap > 0) {
                inputStream.skip((long) gap);
                position += gap;
            }
            int read = 0;
            // Reads until the frame is complete or the stream ends; a final frame cut short is
            // written with only the bytes that were read.
            while (read < length) {
                int n = inputStream.read(buffer, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            outputStream.write(buffer, 0, read);
            position += length;
        }
        // Both streams are closed here, so callers cannot reuse them after this call.
        inputStream.close();
        outputStream.close();
    }

    @Override
    public final int getFrameCount() {
        return this.frameCount;
    }

    @Override
    public final int getSamplesPerFrame() {
        // Fixed at 1152 for both versions.
        return 1152;
    }

    @Override
    public final int getSampleRate() {
        return this.sampleRate;
    }

    @Override
    public final int[] getLevels() {
        // Returns the internal gain array, which can be longer than frameCount; only its first
        // frameCount entries are set.
        return this.frameGains;
    }
}
