package app.media2;

import java.util.List;

import animation.ValueAnimation;

/**
 * Shared contract for values that expose keyframes and can build an animation from them.
 */
public interface KeyframeSource {
    ValueAnimation getAnimation();

    List getKeyframes();

    boolean isStatic();
}
