/*
 * Builds an AnimatableTransform from a Lottie transform object, reading its entries with Lottie's
 * own parsers plus PathParsers and AppUtils helpers. The reader may sit either on the object or
 * already inside it. After reading, every component that is static and at its neutral value is set
 * to null, so the transform only carries values that change something. parseScale reaches a Lottie
 * scale parser through reflection.
 */
package app.lottie.parser;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.ScaleXY;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import app.util2.AppUtils;

public abstract class TransformParser {
    /**
     * selectName indices follow this order, 0 for "a" through 9 for "sa"; case 3 ("rz") falls
     * through into case 4 ("r").
     */
    public static final JsonReader.Options transformKeys = JsonReader.Options.of("a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");
    public static final JsonReader.Options keyframeKeys = JsonReader.Options.of("k");

    public static AnimatableTransform parseTransform(JsonReader reader, LottieComposition composition) throws IOException {
        AnimatableValue<PointF, PointF> position = null;
        AnimatableScaleValue scale = null;
        AnimatableFloatValue rotation = null;
        AnimatableIntegerValue opacity = null;
        AnimatableFloatValue startOpacity = null;
        AnimatableFloatValue endOpacity = null;
        AnimatablePathValue shapes = null;
        AnimatableFloatValue skew = null;
        AnimatableFloatValue skewAngle = null;

        // Only when the reader sits on BEGIN_OBJECT is the object opened and closed here;
        // otherwise the caller has opened it and must close it.
        boolean nestedParsing = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
        if (nestedParsing) {
            reader.beginObject();
        }

        while (reader.hasNext()) {
            switch (reader.selectName(transformKeys)) {
                case 0:
                    // The "a" value is itself an object: only its "k" entry is parsed, other keys
                    // are skipped so the reader stays in step.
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

                    scale = parseScale(reader, composition);
                    break;
                case 3:
                    // No break: an "rz" value adds the 3D warning and is then parsed as ordinary
                    // rotation by case 4.
                    composition.addWarning("Lottie doesn't support 3D layers.");
                case 4:
                    rotation = AppUtils.createLottieAnimation(reader, composition, false);

                    // An empty rotation gets one keyframe of 0 running to the composition's end
                    // frame, and a first keyframe with a null start value is replaced the same
                    // way, so the identity check below reads a non-null Float from keyframe 0.
                    if (((List) rotation.getKeyframes()).isEmpty()) {
                        ((List) rotation.getKeyframes()).add(new Keyframe(composition, Float.valueOf(0.0f), Float.valueOf(0.0f), null, 0.0f, Float.valueOf(composition.getEndFrame())));
                    } else if (((Keyframe) ((List) rotation.getKeyframes()).get(0)).startValue == null) {
                        ((List) rotation.getKeyframes()).set(0, new Keyframe(composition, Float.valueOf(0.0f), Float.valueOf(0.0f), null, 0.0f, Float.valueOf(composition.getEndFrame())));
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

        // Static values at their neutral point are dropped: (0,0) for "a" and position, 0 for
        // rotation and both skews, 1 on both axes for scale; animated values are kept.
        boolean shapesIsIdentity = shapes == null || (shapes.isStatic() && ((PointF) ((Keyframe) shapes.getKeyframes().get(0)).startValue).equals(0f, 0f));
        if (shapesIsIdentity) {
            shapes = null;
        }

        // A split-dimension position is dropped only when null, never for being static at zero.
        boolean positionIsIdentity = position == null || ((!(position instanceof AnimatableSplitDimensionPathValue) && position.isStatic() && ((PointF) ((Keyframe) position.getKeyframes().get(0)).startValue).equals(0f, 0f)));
        if (positionIsIdentity) {
            position = null;
        }

        // For example a static rotation whose keyframe starts at 0f becomes null, while one at 90f
        // is kept.
        boolean rotationIsIdentity = rotation == null || ((rotation.isStatic() && ((Float) ((Keyframe) ((List) rotation.getKeyframes()).get(0)).startValue).floatValue() == 0f));
        if (rotationIsIdentity) {
            rotation = null;
        }

        boolean scaleIsIdentity = scale == null || ((scale.isStatic() && ((ScaleXY) ((Keyframe) ((List) scale.getKeyframes()).get(0)).startValue).getScaleX() == 1.0f && ((ScaleXY) ((Keyframe) ((List) scale.getKeyframes()).get(0)).startValue).getScaleY() == 1.0f));
        if (scaleIsIdentity) {
            scale = null;
        }

        boolean skewIsIdentity = skew == null || ((skew.isStatic() && ((Float) ((Keyframe) ((List) skew.getKeyframes()).get(0)).startValue).floatValue() == 0f));
        if (skewIsIdentity) {
            skew = null;
        }

        boolean skewAngleIsIdentity = skewAngle == null || ((skewAngle.isStatic() && ((Float) ((Keyframe) ((List) skewAngle.getKeyframes()).get(0)).startValue).floatValue() == 0f));
        if (skewAngleIsIdentity) {
            skewAngle = null;
        }

        // Opacity, start and end opacity pass through as read, with no identity check.
        return new AnimatableTransform(shapes, position, scale, rotation, opacity, startOpacity, endOpacity, skew, skewAngle);

    }

    /** Lottie keeps its scale parser package-private, so it is reached by reflection. */
    private static AnimatableScaleValue parseScale(JsonReader reader, LottieComposition composition) throws IOException {
        try {
            Method method = AnimatableValueParser.class.getDeclaredMethod("parseScale", JsonReader.class, LottieComposition.class);
            method.setAccessible(true);
            return (AnimatableScaleValue) method.invoke(null, reader, composition);
        } catch (InvocationTargetException e) {
            // An IOException from the parser is rethrown unwrapped, as a direct call would throw
            // it; any other cause, or a failed lookup, becomes IllegalStateException.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
