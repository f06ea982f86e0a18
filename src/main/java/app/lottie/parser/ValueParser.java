package app.lottie.parser;

import com.airbnb.lottie.parser.moshi.JsonReader;
import java.io.IOException;

public interface ValueParser {

    /**
     * Reads one value at the reader's position; failures surface as IOException.
     */
    Object parse(JsonReader reader, float f) throws IOException;
}
