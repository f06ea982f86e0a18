/*
 * Scans a raw ADTS AAC file frame by frame, recording each frame's byte offset, its length and a
 * 0..255 level taken from its final byte, and later copies a contiguous run of frames from a
 * stream. parse first rejects tiny files and MP4 containers, then repeatedly calls findSyncFrame,
 * which fills a 7-byte buffer, resynchronises on the 12-bit sync pattern and validates the header
 * fields, and then skips the frame body. Both methods advance the shared bytesRead counter, and
 * parse derives each frame's offset from it. writeRange and the getters read the arrays that parse
 * fills, so parse must succeed first.
 */
package app.audio.frame;

import codec.AdtsHeader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import app.util4.CommonUtils;

public final class AacFrameParser extends FrameParser {

    // Sample rates indexed by the ADTS sampling frequency index
    public static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    /**
     * Number of frames found by parse; writeRange refuses to run while it is zero.
     */
    public int frameCount;

    /**
     * Set from the first valid header only; later frames are not checked against it.
     */
    public int sampleRate;

    /**
     * One value per frame in 0..255, from the frame's last byte shifted up by 128.
     */
    public int[] frameLevels;

    public int[] frameLengths;

    /**
     * File offset of each frame's first header byte, worked out once the whole frame has been
     * consumed.
     */
    public int[] frameOffsets;

    // Number of bytes consumed from the stream so far
    public int bytesRead;

    @Override
    public final String getMimeType() {
        return "audio/x-aac";
    }

    @Override
    public final void parse(File file) throws IOException {
        this.file = file;
        // The length is cast to int before the check, and files under 128 bytes are refused before
        // any reading.
        if (((int) this.file.length()) < 128) {
            throw new IOException("File too small to parse");
        }
        // A separate stream sniffs the first eight bytes, so the main scan below can start again
        // from offset zero.
        FileInputStream probeStream = new FileInputStream(this.file);
        try {
            byte[] signature = new byte[8];
            probeStream.read(signature, 0, 8);
            // An MP4 container ("ftyp" box) is not raw ADTS data
            if (signature[0] == 0 && signature[4] == 102 && signature[5] == 116 && signature[6] == 121 && signature[7] == 112) {
                throw new IOException("Unknown file format");
            }
        } finally {
            CommonUtils.closeQuietly(probeStream);
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(this.file);
            AdtsHeader header = new AdtsHeader();
            byte[] headerBytes = new byte[7];
            byte[] lastByte = new byte[1];
            this.frameCount = 0;
            ArrayList offsets = new ArrayList();
            ArrayList lengths = new ArrayList();
            ArrayList levels = new ArrayList();
            int sampleRateSet = 0;
            while (true) {
                // On true the stream sits just after a validated 7-byte header; false means no
                // further frame was found and ends the scan normally.
                if (!findSyncFrame(inputStream, header, headerBytes)) {
                    break;
                } else if (sampleRateSet == 0) {
                    sampleRateSet = 1;
                    this.sampleRate = SAMPLE_RATES[header.sampleRateIndex];
                }
                // The 7 header bytes are already read and one more byte is read on its own for the
                // level, so a frameLength of 371 skips 363 and then reads 1 byte, covering all
                // 371.
                int skipLength = (header.frameLength - 7) - 1;
                // A short skip or a failed one-byte read throws, and the catch below turns that
                // into an IOException, so a frame cut off at the end of the file fails the whole
                // parse.
                if (inputStream.skip((long) skipLength) != ((long) skipLength)) {
                    throw new IllegalStateException();
                } else if (inputStream.read(lastByte, 0, 1) == 1) {
                    this.bytesRead += skipLength + 1;
                    // The signed byte lies in -128..127, so adding 128 maps it to 0..255: -128
                    // gives 0, 0 gives 128 and 127 gives 255.
                    int level = lastByte[0] + 128;
                    if (level < 0) {
                        level = 0;
                    }
                    if (level > 255) {
                        level = 255;
                    }
                    levels.add(Integer.valueOf(level));
                    // bytesRead now points just past this frame, so subtracting its length gives
                    // its start; for example, bytesRead 1071 with length 371 gives offset 700.
                    offsets.add(Integer.valueOf(this.bytesRead - header.frameLength));
                    lengths.add(Integer.valueOf(header.frameLength));
                    this.frameCount++;
                } else {
                    throw new IllegalStateException();
                }
            }
            int count = this.frameCount;
            if (count == 0) {
                throw new IllegalStateException("invalid aac format!");
            }
            // The boxed lists are copied into arrays of exactly count entries, which writeRange
            // and getLevels index directly.
            this.frameOffsets = new int[count];
            this.frameLengths = new int[count];
            this.frameLevels = new int[count];
            int index = 0;
            while (index < this.frameCount) {
                this.frameOffsets[index] = ((Integer) offsets.get(index)).intValue();
                this.frameLengths[index] = ((Integer) lengths.get(index)).intValue();
                this.frameLevels[index] = ((Integer) levels.get(index)).intValue();
                index++;
            }
        } catch (Exception unused) {
            throw new IOException();
        } finally {
            CommonUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public final void writeRange(FileInputStream inputStream, OutputStream outputStream, int start, int count) throws IOException {
        if (this.frameCount == 0 || start < 0 || count <= 0) {
            throw new IllegalArgumentException();
        }
        if (start + count > this.frameCount) {
            count = this.frameCount - start;
        }
        // The skip uses an absolute file offset, so the caller must pass a stream positioned at
        // the start of the file.
        inputStream.skip((long) this.frameOffsets[start]);
        int last = start + count - 1;
        // The span runs from the start of the first frame to the end of the last, so any bytes
        // between frames are copied too; frames at 0 (300 bytes) and 300 (310 bytes) give 300 +
        // 310 = 610 for start 0 and count 2.
        int total = (this.frameOffsets[last] - this.frameOffsets[start]) + this.frameLengths[last];
        byte[] buffer = new byte[1024];
        int written = 0;
        // Copies in chunks of at most 1024 bytes; a short read throws IllegalStateException
        // instead of writing a partial chunk.
        while (total > 0 && written < total) {
            int chunkSize = total - written;
            if (chunkSize >= 1024) {
                chunkSize = 1024;
            }
            int read = inputStream.read(buffer, 0, chunkSize);
            if (read == chunkSize) {
                outputStream.write(buffer, 0, chunkSize);
                written += read;
            } else {
                throw new IllegalStateException();
            }
        }
    }

    @Override
    public final int getFrameCount() {
        return this.frameCount;
    }

    @Override
    public final int getSamplesPerFrame() {
        // Fixed at 1024 and not read from any header.
        return 1024;
    }

    @Override
    public final int getSampleRate() {
        return this.sampleRate;
    }

    @Override
    public final int[] getLevels() {
        // Returns the internal array itself, not a copy.
        return this.frameLevels;
    }

    // Reads until an ADTS header starts at the beginning of the buffer and fills in its fields
    public final boolean findSyncFrame(FileInputStream inputStream, AdtsHeader header, byte[] buffer) {
        try {
            int length = buffer.length;
            int readOffset = 0;
            // Each pass needs a full read, and a shorter one ends the search with false; bytesRead
            // counts every byte read, including discarded ones, so together with parse's additions
            // it tracks how far the stream has advanced.
            while (inputStream.read(buffer, readOffset, length) == length) {
                this.bytesRead += length;
                int syncPos = 0;
                while (syncPos < buffer.length - 1) {
                    // The 0xfff0 mask keeps the top 12 bits of two adjacent bytes, so a match
                    // means twelve set bits in a row.
                    if (((((buffer[syncPos] & 255) << 8) | (buffer[syncPos + 1] & 255)) & 0xfff0) == 65520) {
                        // A match later in the buffer stops the scan, so that byte can be shifted
                        // to position 0 and the rest of the header read in.
                        if (syncPos != 0) {
                            break;
                        }
                        int syncWord = ((buffer[0] & 255) << 4) | ((buffer[1] & 240) >> 4);
                        header.sampleRateIndex = (buffer[2] & 60) >> 2;
                        // The 13-bit length spans the low 2 bits of byte 3, all of byte 4 and the
                        // top 3 bits of byte 5.
                        header.frameLength = ((buffer[3] & 3) << 11) | ((buffer[4] & 255) << 3) | ((buffer[5] & 224) >> 5);
                        int channelConfig = ((buffer[2] & 1) << 2) | ((buffer[3] & 192) >> 6);
                        // An index above 12 would fall outside SAMPLE_RATES, and a length of 7 or
                        // less leaves no body; a header that fails these checks falls through, and
                        // the scan moves on one byte.
                        if (syncWord == 4095 && header.sampleRateIndex <= 12 && channelConfig != 0 && header.frameLength > 7) {
                            return true;
                        }
                    }
                    syncPos++;
                }
                // With no match, syncPos ends at 6 and only the last byte is kept, since it may
                // begin the next sync word; with a match at 3, bytes 3..6 move to the front and 3
                // new bytes are read.
                int remaining = buffer.length - syncPos;
                if (remaining > 0 && syncPos > 0) {
                    for (int k = 0; k < remaining; k++) {
                        buffer[k] = buffer[k + syncPos];
                    }
                }
                readOffset = buffer.length - syncPos;
                length = buffer.length - readOffset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
