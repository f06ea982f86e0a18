/*
 * Reads a point-valued animation from Lottie JSON with Lottie's JsonReader. parseTrimPath walks
 * one object: a "k" entry goes to parseShapes as a path value, while "x" and "y" are read as
 * separate float animations unless they hold strings, which are skipped as expressions. A "k" path
 * wins over x and y; otherwise the two floats are combined into a split-dimension value.
 */
package app.lottie.parser;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.AnimatablePathValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import app.util2.AppUtils;

public abstract class PathParsers {

    /**
     * The order is relied on: selectName gives 0 for "k", 1 for "x" and 2 for "y", matching the
     * switch cases below.
     */
    public static final JsonReader.Options keys = JsonReader.Options.of("k", "x", "y");

    public static AnimatablePathValue parseShapes(JsonReader reader, LottieComposition composition) throws IOException {
        // An array is a list of keyframes; anything else is read as one static point. Lottie's
        // public path parser reads it the same way.
        return AnimatablePathValueParser.parse(reader, composition);
    }

    /**
     * The reader must sit on a BEGIN_OBJECT; the whole object, unknown keys included, is consumed
     * before returning.
     */
    public static AnimatableValue<PointF, PointF> parseTrimPath(JsonReader reader, LottieComposition composition) throws IOException {
        AnimatableFloatValue xValue = null;
        AnimatableFloatValue yValue = null;

        boolean hasExpression = false;

        AnimatablePathValue parsedShapes = null;

        reader.beginObject();
        while (reader.peek() != JsonReader.Token.END_OBJECT) {
            switch (reader.selectName(keys)) {
                case 0:
                    parsedShapes = parseShapes(reader, composition);
                    break;
                case 1:
                    if (reader.peek() != JsonReader.Token.STRING) {
                        xValue = AppUtils.createLottieAnimation(reader, composition, true);
                    } else {
                        reader.skipValue();
                        hasExpression = true;
                    }
                    break;
                case 2:
                    if (reader.peek() != JsonReader.Token.STRING) {
                        yValue = AppUtils.createLottieAnimation(reader, composition, true);
                    } else {
                        reader.skipValue();
                        hasExpression = true;
                    }
                    break;
                default:
                    // An unmatched key needs both skipName and skipValue, or selectName would meet
                    // the same name again and the loop would not advance.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        // A string value for x or y is an expression, which is skipped
        if (hasExpression) {
            composition.addWarning("Lottie doesn't support expressions.");
        }

        // Return the parsed data
        if (parsedShapes != null) {
            return parsedShapes;
        }
        // Reached only without "k"; either axis may still be null if its key was missing or held
        // an expression.
        return new AnimatableSplitDimensionPathValue(xValue, yValue);
    }
}
