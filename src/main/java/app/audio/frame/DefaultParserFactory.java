/*
 * Returns a new frame parser picked by the fixed type: 0 AAC, 2 MP3, 1 and 3 their numbered
 * parsers, and any other value the fallback parser.
 */
package app.audio.frame;

public final class DefaultParserFactory implements ParserFactory {
    public final int type;

    public DefaultParserFactory(int type) {
        this.type = type;
    }

    public final FrameParser createParser() {
        int parserType = this.type;
        if (parserType == 0) {
            return new AacFrameParser();
        }
        if (parserType == 1) {
            return new Type1FrameParser();
        }
        if (parserType == 2) {
            return new Mp3FrameParser();
        }
        if (parserType != 3) {
            return new FallbackFrameParser();
        }
        return new Type3FrameParser();
    }
}
