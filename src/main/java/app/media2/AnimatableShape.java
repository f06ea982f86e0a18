package app.media2;

import com.airbnb.lottie.u_2;

import content.Content;

import layer.Layer;

import render.Renderable;

import values.Dimension;

/**
 * Holds the shape, the transform sources and the four keyframe lists. All fields are fixed at
 * construction.
 */
public final class AnimatableShape implements Renderable {
    public final DatabaseWriter shapeData;
    public final KeyframeSource positionData;
    public final Dimension scaleData;
    public final KeyframeListValue rotationData;
    public final Dimension opacityData;

    public final KeyframeListValue startKeyframes;

    public final KeyframeListValue endKeyframes;
    public final KeyframeListValue inKeyframes;
    public final KeyframeListValue outKeyframes;

    /**
     * Arguments are stored as given, without null checks.
     */
    public AnimatableShape(DatabaseWriter shapeData, KeyframeSource positionData, Dimension scaleData, KeyframeListValue rotationData, Dimension opacityData, KeyframeListValue startKeyframes, KeyframeListValue endKeyframes, KeyframeListValue inKeyframes, KeyframeListValue outKeyframes) {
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
    public final Content toContent(final u_2 drawable, final Layer layer) {
        // Always returns null, so callers receive no content from this renderable.
        return null;
    }
}
