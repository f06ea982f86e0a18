/*
 * Float keyframe value whose getAnimation wraps its stored keyframes in a FloatKeyframeAnimation;
 * SplitDimensionValue uses two of these, one per dimension.
 */
package app.media2;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

import java.util.ArrayList;
import java.util.List;

public final class KeyframeListValue extends AnimatableFloatValue {

    public KeyframeListValue(ArrayList keyframes) {
        super(keyframes);
    }

    public final BaseKeyframeAnimation getAnimation() {
        return new FloatKeyframeAnimation((List) getKeyframes());
    }
}
