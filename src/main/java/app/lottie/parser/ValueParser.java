package app.lottie.parser;

import app.lottie.json.JsonInput;
import image.core.HttpException;

public interface ValueParser {

    /**
     * Reads one value at the reader's position; failures surface as HttpException.
     */
    Object parse(JsonInput reader, float f) throws HttpException;
}
