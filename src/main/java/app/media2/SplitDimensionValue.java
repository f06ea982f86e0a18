/*
 * Combines two separately keyframed float values into one animation by handing both of their
 * animations to SplitDimensionPathKeyframeAnimation.
 */
package app.media2;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;

public final class SplitDimensionValue implements KeyframeSource {
    public final KeyframeListValue first;
    public final KeyframeListValue second;

    public SplitDimensionValue(KeyframeListValue first, KeyframeListValue second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final BaseKeyframeAnimation getAnimation() {
        return new SplitDimensionPathKeyframeAnimation(this.first.getAnimation(),
                this.second.getAnimation());
    }

    @Override
    public List getKeyframes() {
        // No single keyframe list exists across two dimensions, so callers must use getAnimation
        // or isStatic.
        throw new UnsupportedOperationException(
                "Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // One moving part makes the whole value animated.
        return this.first.isStatic() && this.second.isStatic();
    }
}
