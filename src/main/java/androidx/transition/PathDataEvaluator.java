package androidx.transition;

import android.animation.TypeEvaluator;

import androidx.core.graphics.PathParser;

/**
 * Evaluator for animated vector path data (AppHelper's animator inflation, built as {@code new PathDataEvaluator(2)}):
 * morphs one path-node array into another of the same shape, reusing one node array across frames.
 */
public class PathDataEvaluator implements TypeEvaluator<PathParser.PathDataNode[]> {
    public final int type;
    private PathParser.PathDataNode[] nodes;

    public PathDataEvaluator(int type) {
        this.type = type;
    }

    @Override
    public PathParser.PathDataNode[] evaluate(float fraction, PathParser.PathDataNode[] from, PathParser.PathDataNode[] to) {
        if (!PathParser.canMorph(from, to)) {
            throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
        }

        if (nodes == null || !PathParser.canMorph(nodes, from)) {
            nodes = PathParser.deepCopyNodes(from);
        }

        for (int i = 0; i < from.length; ++i) {
            nodes[i].interpolatePathDataNode(from[i], to[i], fraction);
        }

        return nodes;
    }
}
