/*
 * Smooths a row of points into a chain of cubic Bézier segments and resamples it as evenly spaced
 * y values. Calls go setPoints, then computeControls, then sampleCurve, and they share state
 * through the public arrays. setPoints adds wrap-around neighbours to the caller's points.
 * computeControls sets two handles for each interior point from the midpoints of the segments on
 * either side of it. sampleCurve evaluates each segment and records y at each x step.
 */
package app.curve;

import android.graphics.PointF;

public final class BezierSmoother {

    public final int degree;
    /**
     * Holds degree + 3 entries: index 0 and the last two are wrap points written by setPoints, and
     * the caller's points sit between them.
     */
    public final PointF[] controlPoints;
    public final PointF[] midPoints;
    public final PointF[] splitPoints;
    public final float[] samples;
    /**
     * Holds a pair of handles for each interior point k + 1: entry 2k is built from the midpoint
     * before that point and entry 2k + 1 from the midpoint after it. computeControls fills degree
     * + 1 pairs.
     */
    public final PointF[] bezierControls;
    public final PointF scratchA = new PointF();
    public final PointF scratchB = new PointF();
    public int sampleCount = 120;

    public BezierSmoother(int degree, int unused) {
        this(degree);
        sampleCount = 120;
    }

    public BezierSmoother(int degree) {
        this.degree = degree;
        int numPoints = degree + 2;
        samples = new float[sampleCount];
        controlPoints = new PointF[numPoints + 1];
        midPoints = new PointF[numPoints];
        splitPoints = new PointF[numPoints];
        bezierControls = new PointF[2 * numPoints];

        for (int i = 0, j = 0; i < numPoints; ++i) {
            controlPoints[i] = new PointF();
            midPoints[i] = new PointF();
            splitPoints[i] = new PointF();
            bezierControls[j++] = new PointF();
            bezierControls[j++] = new PointF();
        }

        controlPoints[numPoints] = new PointF();
    }

    /**
     * Gives start at fraction 1 and end at fraction 0, and truncates each coordinate toward zero;
     * e.g. start x 10, end x 0 and fraction 0.8 give 8.
     */
    public static void lerp(PointF start, PointF end, double fraction, PointF result) {
        result.x = (int) ((start.x - end.x) * fraction + end.x);
        result.y = (int) ((start.y - end.y) * fraction + end.y);
    }

    public void computeControls() {
        for (int i = 0; i < degree + 2; ++i) {
            PointF p1 = controlPoints[i];
            PointF p2 = controlPoints[i + 1];
            PointF midPoint = midPoints[i];
            midPoint.x = (p1.x + p2.x) / 2.0F;
            midPoint.y = (p1.y + p2.y) / 2.0F;
        }

        // For each interior point, the split point divides the line between its two neighbouring
        // midpoints by the share of the incoming segment in the total length; e.g. lengths 3 and 1
        // give 0.75, three quarters of the way from the earlier midpoint.
        for (int i = 0; i < degree + 1; ++i) {
            PointF left = controlPoints[i];
            PointF mid = controlPoints[i + 1];
            PointF right = controlPoints[i + 2];
            double distLeft = Math.sqrt((left.x - mid.x) * (left.x - mid.x) + (left.y - mid.y) * (left.y - mid.y));
            double distRight = Math.sqrt((mid.x - right.x) * (mid.x - right.x) + (mid.y - right.y) * (mid.y - right.y));
            double fraction = distLeft / (distLeft + distRight);
            PointF farMid = midPoints[i];
            PointF nearMid = midPoints[i + 1];
            PointF target = splitPoints[i];
            lerp(nearMid, farMid, fraction, target);
        }

        int bezierIndex = 0;

        // Shift each pair of midpoints onto the anchor and pull them towards it
        for (int i = 0; i < degree + 1; ++i) {
            PointF shifted = splitPoints[i];
            PointF anchor = controlPoints[i + 1];
            float dx = shifted.x - anchor.x;
            float dy = shifted.y - anchor.y;
            PointF offsetMid = midPoints[i];
            scratchA.x = offsetMid.x - dx;
            scratchA.y = offsetMid.y - dy;
            offsetMid = midPoints[i + 1];
            scratchB.x = offsetMid.x - dx;
            scratchB.y = offsetMid.y - dy;
            PointF lerped = bezierControls[bezierIndex++];
            // A fraction of 0.8 keeps 80% of each handle's offset from the anchor.
            lerp(scratchA, anchor, 0.8, lerped);
            lerped = bezierControls[bezierIndex++];
            lerp(scratchB, anchor, 0.8, lerped);
        }
    }

    public void sampleCurve() {
        int sampleIndex = 0;
        float stepX = 0.0F;
        // The step width is the x of controlPoints[degree + 1] divided into sampleCount parts;
        // e.g. x 240 with 120 samples gives steps of 2.
        float stepSize = controlPoints[degree + 1].x / (float) sampleCount;

        for (int i = 1; i < degree + 1; ++i) {
            PointF start = controlPoints[i];
            PointF end = controlPoints[i + 1];
            // Segment i uses the outgoing handle of point i and the incoming handle of point i +
            // 1.
            PointF ctrl1 = bezierControls[i * 2 - 1];
            PointF ctrl2 = bezierControls[i * 2];
            // Gives about one evaluation per pixel of the larger span. t stops short of 1, so each
            // segment's end point is left to the next segment.
            int steps = (int) Math.max(Math.abs(start.x - end.x), Math.abs(start.y - end.y));

            for (int s = 0; s < steps; ++s) {
                float t = ((float) s / (float) steps);
                PointF pt = new PointF();
                float invT = (1.0F - t);
                pt.x = start.x * invT * invT * invT
                        + ctrl1.x * 3.0F * t * invT * invT
                        + ctrl2.x * 3.0F * invT * t * t
                        + end.x * t * t * t;
                pt.y = start.y * invT * invT * invT
                        + ctrl1.y * 3.0F * t * invT * invT
                        + ctrl2.y * 3.0F * invT * t * t
                        + end.y * t * t * t;
                // Take one sample each time the curve passes the next x step
                if (pt.x >= stepX && sampleIndex < samples.length) {
                    stepX += stepSize;
                    samples[sampleIndex++] = pt.y;
                }
            }
        }
    }

    public void setPoints(PointF[] points, float offset) {
        // At least two points are needed, because points[1] is read; e.g. offset 10 and a last x
        // of 100 give wrap x values of -10, 110 and 120.
        float lastY = points[points.length - 1].y;
        float nextX = (int) (points[points.length - 1].x + offset);
        float firstY = points[0].y;
        float afterNextX = (int) (points[points.length - 1].x + offset + offset);
        float secondY = points[1].y;
        // Wrap the curve: a leading point and two trailing points mirror the opposite end
        PointF first = controlPoints[0];
        first.x = (int) -offset;
        first.y = lastY;
        first = controlPoints[controlPoints.length - 2];
        first.x = nextX;
        first.y = firstY;
        first = controlPoints[controlPoints.length - 1];
        first.x = afterNextX;
        first.y = secondY;

        // Stores the caller's PointF objects rather than copies, in indices 1 through
        // points.length. The wrap points at degree + 1 and degree + 2 survive only when
        // points.length equals degree.
        for (int i = 0, j = 1; i < points.length; ++j) {
            controlPoints[j] = points[i++];
        }
    }
}
