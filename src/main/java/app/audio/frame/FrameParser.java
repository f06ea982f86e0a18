package app.audio.frame;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import app.io.OutputStreamTarget;
import app.util4.CommonUtils;
import app.util2.FileUtils;

/**
 * Splits an audio file into its frames for the audio editor: their count, sample layout and
 * levels draw the wave, and a span of frames can be copied into a new file (cut). Subclasses parse
 * one format each.
 */
public abstract class FrameParser {
    /**
     * Extensions the audio editor can cut (lower case, no dot, as FileUtils.getFileExtension gives
     * them) with the factory of their parser.
     */
    public static final HashMap<String, ParserFactory> supportedFormats = new HashMap<>();

    static {
        supportedFormats.put("aac", new ParserFactory() {
            @Override
            public FrameParser createParser() {
                return new AacFrameParser();
            }
        });
        supportedFormats.put("mp3", new ParserFactory() {
            @Override
            public FrameParser createParser() {
                return new Mp3FrameParser();
            }
        });
    }

    /** The parsed file; set by parse. */
    public File file;

    /**
     * Sets file and hands it, open, to read; a file under 128 bytes is refused. The parsers of
     * types 1 and 3 read this way; the others parse on their own.
     */
    public void parse(File file) throws IOException {
        this.file = file;
        int fileSize = (int) file.length();
        if (fileSize < 128) {
            throw new IOException("File too small to parse");
        }
        FileInputStream inputStream = new FileInputStream(file);
        try {
            read(inputStream, fileSize);
        } finally {
            CommonUtils.closeQuietly(inputStream);
        }
    }

    /** Reads the frames of the file parse opened, fileSize bytes long. */
    void read(FileInputStream inputStream, int fileSize) throws IOException {
    }

    /** Copies count frames from frame start; closes both streams. */
    public abstract void writeRange(FileInputStream inputStream, OutputStream outputStream, int start, int count) throws IOException;

    public abstract int getFrameCount();

    public abstract int getSamplesPerFrame();

    public abstract int getSampleRate();

    /** One level (gain) per frame. */
    public abstract int[] getLevels();

    public String getMimeType() {
        return "audio/mpeg";
    }

    public int getNumFrames() {
        return getFrameCount();
    }

    /** Mime type written with the cut file. */
    public String getFormat() {
        return getMimeType();
    }

    /** Length of the parsed audio in milliseconds. */
    public int getDurationMs() {
        int sampleRate = getSampleRate();
        if (sampleRate <= 0) {
            return 0;
        }
        return (int) ((long) getFrameCount() * getSamplesPerFrame() * 1000L / sampleRate);
    }

    /**
     * Writes count frames from frame start into the target's stream. The target then records the
     * result (or drops it when the copy failed). Returns whether the copy succeeded.
     */
    public boolean cut(OutputStreamTarget target, int start, int count) {
        OutputStream outputStream = null;
        boolean success = false;
        try {
            outputStream = target.openOutput();
            if (outputStream != null) {
                writeRange(new FileInputStream(file), outputStream, start, count);
                success = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        target.writeToMediaStore(outputStream, success);
        return success;
    }

    /**
     * Parses the file at path with the parser of its extension; null when the format is not
     * supported.
     */
    public static FrameParser open(String path) throws IOException {
        ParserFactory factory = supportedFormats.get(FileUtils.getFileExtension(path, false));
        if (factory == null) {
            return null;
        }
        FrameParser parser = factory.createParser();
        parser.parse(new File(path));
        return parser;
    }
}
