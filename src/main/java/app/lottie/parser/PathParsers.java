package app.lottie.parser;

import com.airbnb.lottie.LottieComposition;

import java.util.ArrayList;

import app.anim.PathItemInfo;
import app.graphics.ScaleUtils;
import app.keyframe.ItemInfo;
import app.lottie.json.TokenReader;
import app.media.scan.MediaHelper;
import app.media2.DatabaseWriter;
import app.media2.KeyframeListValue;
import app.media2.KeyframeSource;
import app.media2.SplitDimensionValue;
import app.util2.AppUtils;
import image.core.HttpException;

public abstract class PathParsers {

    /**
     * selectName returns 0 for "k", 1 for "x" and 2 for "y", matching the cases in parseTrimPath.
     */
    public static final MediaHelper keys = MediaHelper.ofStrings("k", "x", "y");

    public static DatabaseWriter parseShapes(TokenReader reader, LottieComposition composition) throws HttpException {
        ArrayList keyframes = new ArrayList<>();
        // An array is a list of keyframes; anything else is read as one static point.
        if (reader.peek() == 1) {
            reader.beginArray();
            while (reader.hasNext()) {
                boolean isObject = reader.peek() == 3;
                ItemInfo keyframe = DataStoreEvent.parse(reader, composition, ScaleUtils.scale(), PointValueParser.INSTANCE, isObject, false);
                keyframes.add(new PathItemInfo(composition, keyframe));
            }
            reader.endArray();
            // Runs only after the whole array is read, once every keyframe is in the list.
            KeyframeListParser.setEndFrames(keyframes);
        } else {
            keyframes.add(new ItemInfo(JsonPointReader.readPoint(reader, ScaleUtils.scale())));
        }
        return new DatabaseWriter(keyframes, 0);
    }

    public static KeyframeSource parseTrimPath(TokenReader reader, LottieComposition composition) throws HttpException {
        KeyframeListValue xValue = null;
        KeyframeListValue yValue = null;

        boolean hasExpression = false;

        DatabaseWriter parsedShapes = null;

        reader.beginObject();
        // Loops until peek shows the token that endObject consumes.
        while (reader.peek() != 4) {
            switch (reader.selectName(keys)) {
                case 0:
                    parsedShapes = parseShapes(reader, composition);
                    break;
                case 1:
                    // The skipped axis stays null.
                    if (reader.peek() != 6) {
                        xValue = AppUtils.createLottieAnimation(reader, composition, true);
                    } else {
                        reader.skipValue();
                        hasExpression = true;
                    }
                    break;
                case 2:
                    if (reader.peek() != 6) {
                        yValue = AppUtils.createLottieAnimation(reader, composition, true);
                    } else {
                        reader.skipValue();
                        hasExpression = true;
                    }
                    break;
                default:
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
        return new SplitDimensionValue(xValue, yValue);
    }
}
