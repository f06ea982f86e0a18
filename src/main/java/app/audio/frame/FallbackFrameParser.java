package app.audio.frame;

/**
 * Parser for a type without a parser of its own: the file is read as 16-bit PCM WAV
 * (Type3FrameParser), the one format that needs no decoding.
 */
public final class FallbackFrameParser extends Type3FrameParser {
}
