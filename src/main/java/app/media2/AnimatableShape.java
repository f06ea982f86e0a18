/*
 * Holds the animatable values of one Lottie shape model: a path, a position, a scale, a rotation
 * and an opacity, plus four float values named start, end, in and out. All are public final
 * fields, set once by the constructor, and the class adds no logic beyond implementing
 * ContentModel.
 */
package app.media2;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;

public final class AnimatableShape implements ContentModel {
    public final AnimatablePathValue shapeData;
    public final AnimatableValue<PointF, PointF> positionData;
    public final AnimatableScaleValue scaleData;
    public final AnimatableFloatValue rotationData;
    public final AnimatableIntegerValue opacityData;

    public final AnimatableFloatValue startKeyframes;

    public final AnimatableFloatValue endKeyframes;
    public final AnimatableFloatValue inKeyframes;
    public final AnimatableFloatValue outKeyframes;

    /**
     * Stores each argument as given, with no null checks; the nine parameters map one-to-one onto
     * the fields in declaration order.
     */
    public AnimatableShape(AnimatablePathValue shapeData, AnimatableValue<PointF, PointF> positionData, AnimatableScaleValue scaleData, AnimatableFloatValue rotationData, AnimatableIntegerValue opacityData, AnimatableFloatValue startKeyframes, AnimatableFloatValue endKeyframes, AnimatableFloatValue inKeyframes, AnimatableFloatValue outKeyframes) {
        this.shapeData = shapeData;
        this.positionData = positionData;
        this.scaleData = scaleData;
        this.rotationData = rotationData;
        this.opacityData = opacityData;
        this.startKeyframes = startKeyframes;
        this.endKeyframes = endKeyframes;
        this.inKeyframes = inKeyframes;
        this.outKeyframes = outKeyframes;
    }

    @Override
    public final Content toContent(final LottieDrawable drawable, final LottieComposition composition, final BaseLayer layer) {
        return null;
    }
}
