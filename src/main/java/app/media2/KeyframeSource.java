/*
 * Contract for keyframed values: build an animation, expose the raw keyframes, report whether
 * static.
 */
package app.media2;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public interface KeyframeSource {
    BaseKeyframeAnimation getAnimation();

    List getKeyframes();

    boolean isStatic();
}
