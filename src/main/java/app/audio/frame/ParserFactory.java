package app.audio.frame;

/**
 * Makes a new, empty parser for one audio format (see FrameParser.supportedFormats).
 */
public interface ParserFactory {
    FrameParser createParser();
}
