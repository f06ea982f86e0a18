/*
 * Pulls a lyric frame out of an audio file's ID3v2 tag and turns it into a LyricText. load opens
 * the file directly when it is readable, or else through the media store by media id. It reads the
 * 10-byte header to get the tag size, reads that many bytes with readUpTo, and walks the frames
 * until it finds a wanted one. Any failure gives the same failure result as a missing file. The
 * frame's first byte picks the charset from ENCODINGS, and the bytes are then handed to the lyric
 * parser.
 */
package app.lyrics.task;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.provider.MediaStore;

import androidx.work.p_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.media.tasks.PlaylistUpdateTask;
import app.media4.MediaScanner;
import app.schedule.AppHelper;
import app.util2.ActivityLifecycleTracker;
import app.util4.CommonUtils;
import player.lyric.LyricText;

/**
 * Reads a USLT or SYLT frame from the ID3v2 tag of the audio file.
 */
public final class EmbeddedLyricTask extends LyricTask {

    /**
     * Indexed by the frame's encoding byte, so only the values 0 to 3 are accepted; index 1 is the
     * little-endian default that a byte-order mark can switch to index 2.
     */
    public static final String[] ENCODINGS = new String[] {"ISO-8859-1", "UTF-16LE", "UTF-16BE", "UTF-8"};
    public final String path;
    public final long mediaId;

    public EmbeddedLyricTask(long mediaId, String path) {
        this.mediaId = mediaId;
        this.path = path;
    }

    @Override
    public final LyricText load() {
        byte[] data = null;
        boolean error = false;
        InputStream in = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return AppHelper.createResultWork(3);
            }
            // The existence check goes by path even when the bytes are then read through the
            // content resolver using mediaId.
            if (file.canRead()) {
                in = new FileInputStream(path);
            } else {
                ContentResolver cr = ActivityLifecycleTracker.getInstance().getApplication().getContentResolver();
                in = cr.openInputStream(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaId));
            }
            byte[] head = new byte[10];
            in.read(head);
            int tagSize = 0;
            // "ID3" header followed by a syncsafe tag size
            if (head[0] == 73 && head[1] == 68 && head[2] == 51) {
                // Each size byte gives only its low 7 bits, so the multipliers are 2^21, 2^14 and
                // 2^7. For example, bytes 00 00 02 01 give 2*128 + 1 = 257.
                tagSize = ((head[6] & 0x7F) * 2097152 + (head[7] & 0x7F) * 16384 + (head[8] & 0x7F) * 128 + (head[9] & 0x7F));
            }
            // A header that does not start with the three tag bytes leaves tagSize at 0, so it
            // fails here as well.
            if (tagSize < 10) {
                error = true;
            } else {
                // Only tagSize bytes are read after the 10-byte header. A short stream gives
                // fewer bytes, and the loop is bounded by what was read.
                byte[] tagData = readUpTo(in, tagSize);
                int offset = 0;
                // The frame ID sits at offset and its 4-byte size follows it; frameId is 1 only
                // when the four bytes match one of the two frame IDs in the class doc.
                while (offset < tagData.length - 4) {
                    int frameId = ((tagData[offset] == 85 && tagData[(offset + 1)] == 83 && tagData[(offset + 2)] == 76 && tagData[(offset + 3)] == 84)
                            || (tagData[offset] == 83 && tagData[(offset + 1)] == 89 && tagData[(offset + 2)] == 76 && tagData[(offset + 3)] == 84) ? 1 : 0);
                    offset += 4;
                    // After the ID there must be room for the 4 size bytes, the 2 flag bytes and
                    // some body, otherwise the tag is treated as broken.
                    if (tagData.length - offset < 10) {
                        error = true;
                        break;
                    }
                    // Unlike the tag size, the frame size is read as a plain 32-bit big-endian
                    // value with all 8 bits per byte.
                    int frameSize = (tagData[offset] & 0xFF) * 16777216 + (tagData[(offset + 1)] & 0xFF) * 65536 + (tagData[(offset + 2)] & 0xFF) * 256 + (tagData[(offset + 3)] & 0xFF);
                    // offset still points at the size field, so the body runs from offset+6. This
                    // check keeps the copy or the skip inside tagData; a size of zero would stop
                    // the walk from moving forward.
                    if (frameSize < 1 || frameSize > tagData.length - offset - 6) {
                        error = true;
                        break;
                    }
                    // Steps past the 4 size bytes and the 2 flag bytes to the frame body.
                    offset += 6;
                    if (frameId != 0) {
                        data = new byte[frameSize];
                        System.arraycopy(tagData, offset, data, 0, frameSize);
                        break;
                    } else {
                        offset += frameSize;
                    }
                }
            }
        } catch (Exception e) {
            error = true;
        } finally {
            CommonUtils.closeQuietly(in);
        }
        // The frame must have more than 10 bytes: one encoding byte, three further bytes, and text
        // that starts at index 4.
        if (error || data == null || data.length <= 10) {
            return AppHelper.createResultWork(3);
        }
        byte encoding = data[0];
        if (encoding < 0 || encoding > 3) {
            return AppHelper.createResultWork(3);
        }
        String text = ENCODINGS[encoding];
        // With encoding 1, the byte-order mark FE FF at the start of the first string selects
        // big-endian.
        if (encoding == 1 && data[4] == (byte) 0xFE && data[5] == (byte) 0xFF) {
            // A mark of FE FF means big-endian; any other start keeps the little-endian reading.
            text = ENCODINGS[2];
        }
        MediaScanner source = new MediaScanner(data, text, 17);
        LyricText result = new LyricText(source);
        PlaylistUpdateTask plain = p_2.parseLyrics(source);
        result.addLines(plain.playlistId, plain.items);
        return result;
    }

    private static byte[] readUpTo(InputStream in, int length) throws IOException {
        // The starting capacity is limited to 8192, so a large declared size does not allocate up
        // front; the array grows only with bytes actually read.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buffer = new byte[8192];
        int remaining = length;
        // Ends at the requested length or at end of stream. For example, a length of 20000 is read
        // in chunks of at most 8192, 8192 and 3616 bytes.
        while (remaining > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EmbeddedLyricTask that = (EmbeddedLyricTask) o;
        // Equality by media id and path lets the LinkedHashSet in LyricSearchTask drop a repeated
        // task.
        if (this.mediaId != that.mediaId) return false;
        return this.path.equals(that.path);
    }

    @Override
    public int hashCode() {
        // Folds the long id's high and low halves into an int, the same way Long.hashCode does.
        int result = (int)(mediaId ^ (mediaId >>> 32));
        result = 31 * result + path.hashCode();
        return result;
    }
}
