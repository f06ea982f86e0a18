package app.lottie.parser;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;

import java.util.List;

import app.animvalue.Dimension;
import app.keyframe.ItemInfo;
import app.keyframe.ScalePair;
import app.lottie.json.TokenReader;
import app.media.scan.MediaHelper;
import app.media2.AnimatableShape;
import app.media2.DatabaseWriter;
import app.media2.KeyframeListValue;
import app.media2.KeyframeSource;
import app.media2.SplitDimensionValue;
import app.util2.AppUtils;
import image.core.HttpException;

public abstract class TransformParser {
    /**
     * The case numbers in parseTransform are positions in this list; for example, 3 is "rz" and 4
     * is "r".
     */
    public static final MediaHelper transformKeys = MediaHelper.ofStrings("a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");
    public static final MediaHelper keyframeKeys = MediaHelper.ofStrings("k");

    public static AnimatableShape parseTransform(TokenReader reader, LottieComposition composition) throws HttpException {
        KeyframeSource position = null;
        Dimension scale = null;
        KeyframeListValue rotation = null;
        Dimension opacity = null;
        KeyframeListValue startOpacity = null;
        KeyframeListValue endOpacity = null;
        DatabaseWriter shapes = null;
        KeyframeListValue skew = null;
        KeyframeListValue skewAngle = null;

        // An object is closed at the end only if it was opened here. Otherwise the loop reads
        // fields from the enclosing object as is.
        boolean nestedParsing = reader.peek() == 3;
        if (nestedParsing) {
            reader.beginObject();
        }

        while (reader.hasNext()) {
            switch (reader.selectName(transformKeys)) {
                case 0:
                    // Inside this object only "k" is read; every other field is skipped.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        if (reader.selectName(keyframeKeys) != 0) {
                            reader.skipName();
                            reader.skipValue();
                            continue;
                        }
                        shapes = PathParsers.parseShapes(reader, composition);
                    }
                    reader.endObject();
                    break;
                case 1:
                    position = PathParsers.parseTrimPath(reader, composition);
                    break;
                case 2:

                    scale = new Dimension(KeyframeListParser.parse(reader, composition, 1.0F, ScaleValueParser.INSTANCE, false), 4);
                    break;
                case 3:
                    // No break: "rz" warns and is then parsed exactly like "r".
                    composition.addWarning("Lottie doesn't support 3D layers.");
                case 4:
                    rotation = AppUtils.createLottieAnimation(reader, composition, false);

                    // Guarantees a first keyframe with a Float value, which the rotation check
                    // below casts and reads.
                    if (((List) rotation.values).isEmpty()) {
                        ((List) rotation.values).add(new ItemInfo(composition, Float.valueOf(0.0f), Float.valueOf(0.0f), null, 0.0f, Float.valueOf(composition.l)));
                    } else if (((ItemInfo) ((List) rotation.values).get(0)).value == null) {
                        ((List) rotation.values).set(0, new ItemInfo(composition, Float.valueOf(0.0f), Float.valueOf(0.0f), null, 0.0f, Float.valueOf(composition.l)));
                    }

                    break;
                case 5:
                    opacity = AppUtils.decodeLottieAsset(reader, composition);

                    break;
                case 6:

                    startOpacity = AppUtils.createLottieAnimation(reader, composition, false);
                    break;
                case 7:

                    endOpacity = AppUtils.createLottieAnimation(reader, composition, false);
                    break;
                case 8:

                    skew = AppUtils.createLottieAnimation(reader, composition, false);
                    break;
                case 9:

                    skewAngle = AppUtils.createLottieAnimation(reader, composition, false);
                    break;

                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }


        if (nestedParsing) {
            reader.endObject();
        }

        // Static values at their neutral default are dropped to null: point (0,0), rotation and
        // skews 0, scale (1,1). Opacities are always kept.
        boolean shapesIsIdentity = shapes == null || (shapes.isStatic() && ((PointF) ((ItemInfo) shapes.items.get(0)).value).equals(0f, 0f));
        if (shapesIsIdentity) {
            shapes = null;
        }

        // A split x/y position is always kept, whatever its values.
        boolean positionIsIdentity = position == null || ((!(position instanceof SplitDimensionValue) && position.isStatic() && ((PointF) ((ItemInfo) position.getKeyframes().get(0)).value).equals(0f, 0f)));
        if (positionIsIdentity) {
            position = null;
        }

        boolean rotationIsIdentity = rotation == null || ((rotation.isStatic() && ((Float) ((ItemInfo) ((List) rotation.values).get(0)).value).floatValue() == 0f));
        if (rotationIsIdentity) {
            rotation = null;
        }

        boolean scaleIsIdentity = scale == null || ((scale.isStatic() && ((ScalePair) ((ItemInfo) ((List) scale.values).get(0)).value).x == 1.0f && ((ScalePair) ((ItemInfo) ((List) scale.values).get(0)).value).y == 1.0f));
        if (scaleIsIdentity) {
            scale = null;
        }

        boolean skewIsIdentity = skew == null || ((skew.isStatic() && ((Float) ((ItemInfo) ((List) skew.values).get(0)).value).floatValue() == 0f));
        if (skewIsIdentity) {
            skew = null;
        }

        // Each value is checked on its own, so a zero skew angle is dropped even when skew is not.
        boolean skewAngleIsIdentity = skewAngle == null || ((skewAngle.isStatic() && ((Float) ((ItemInfo) ((List) skewAngle.values).get(0)).value).floatValue() == 0f));
        if (skewAngleIsIdentity) {
            skewAngle = null;
        }

        return new AnimatableShape(shapes, position, scale, rotation, opacity, startOpacity, endOpacity, skew, skewAngle);

    }
}
