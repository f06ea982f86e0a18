package app.media2;

import core.AdBase;

import animation.PointKeyframes;
import animation.ValueAnimation;

import java.util.ArrayList;
import java.util.List;

public final class KeyframeListValue extends AdBase {

    /**
     * The list is handed to the base as its value, and getAnimation casts it back to List.
     */
    public KeyframeListValue(ArrayList keyframes) {
        super(keyframes, 4);
    }

    @Override
    public final ValueAnimation getAnimation() {
        // Builds a new animation on each call.
        return new PointKeyframes((List) value);
    }
}
