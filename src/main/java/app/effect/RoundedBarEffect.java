/*
 * Draws a ring of rounded bars around the view center, one per smoothed spectrum sample. Each
 * frame the first 11 fft bytes become evenly spaced (x, height) points fed to the BezierSmoother,
 * and each sample sets one bar's length.
 */
package app.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.curve.BezierSmoother;
import app.util4.CommonUtils;

import com.prisario.music.view.effect.EffectView;

public final class RoundedBarEffect extends AbstractEffect {
    public int cornerRadius = 4;
    public float spacing = 10f;
    public final BezierSmoother spectrum;
    public final RectF bounds = new RectF();
    public final PointF[] points;

    public RoundedBarEffect(Context context, EffectView view) {
        super(context, view);
        cornerRadius = CommonUtils.dipToPixels(context, cornerRadius);
        spacing = CommonUtils.dipToPixels(context, spacing);
        spectrum = new BezierSmoother(count / 4);
        points = new PointF[count / 4];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF();
        }
    }

    @Override
    public final void draw(Canvas canvas, int width, int height) {
        super.draw(canvas, width, height);
        for (int i = 0; i < points.length; i++) {
            float d = fft[i];
            float h = d;
            // Only positive bytes are scaled; 64 with amplitude 98 gives 49.
            if (d > 0f) h = d / 128f * (float) amplitude;
            float x = (float) i * spacing;
            PointF op = points[i];
            op.set(x, h);
        }
        float sp = spacing;
        spectrum.setPoints(points, sp);
        spectrum.computeControls();
        spectrum.sampleCurve();

        Paint paint = this.paint;
        // The color is set once before the loop, since no bar changes it.
        paint.setColor(color);
        for (int s = 0; s < spectrum.sampleCount; s++) {
            int angle = s * 360 / spectrum.sampleCount;
            float cx = (float) width / 2f;
            float cy = (float) height / 2f;

            float x1 = cx + (float) radius;
            float x2 = x1 + (float) cornerRadius;
            // The bar runs from radius to radius + cornerRadius + sample, with its top edge on the
            // center line and cornerRadius thick.
            float x3 = x2 + spectrum.samples[s];
            float y1 = cy;
            float y2 = y1 + (float) cornerRadius;

            RectF r = bounds;
            r.set(x1, y1, x3, y2);

            canvas.save();
            // bounds is set in unrotated coordinates; rotating the canvas about the center turns
            // each bar to its angle.
            canvas.rotate(angle, cx, cy);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            canvas.restore();
        }
    }
}
