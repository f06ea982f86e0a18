/*
 * Draws two layers around the view center: thin spokes ending in dots, driven by the smoothed
 * first 11 fft bytes, and an outline through 11 points placed from fft[33..43]. The spokes use the
 * same setPoints, computeControls, sampleCurve sequence on the BezierSmoother as the other bar
 * effects. The outline refills the points array and hands it to drawer, and paint style switches
 * within each frame, ending in STROKE.
 */
package app.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.appcompat.widget.x_2;

import app.curve.BezierSmoother;
import app.util4.CommonUtils;

import com.prisario.music.view.effect.EffectView;

public final class RingBarEffect extends AbstractEffect {
    public float dotRadius = 2f;
    public int barWidth = 2;
    public float spacing = 10f;
    public final BezierSmoother spectrum;
    public final x_2 drawer;
    public final PointF[] points;
    public final Paint barPaint;
    public final RectF bounds = new RectF();
    public final Matrix gradientMatrix = new Matrix();
    public LinearGradient gradient;
    public final Path barPath = new Path();
    public int gradientLength = 10;
    public int gradientOffset;

    public RingBarEffect(Context context, EffectView view) {
        super(context, view);
        dotRadius = CommonUtils.dipToPixels(context, dotRadius);
        barWidth = CommonUtils.dipToPixels(context, barWidth);
        spacing = CommonUtils.dipToPixels(context, spacing);
        // count / 4 is 11, so drawer, spectrum and points all work with 11 entries.
        drawer = new x_2(count / 4);
        spectrum = new BezierSmoother(count / 4, 0);
        points = new PointF[count / 4];
        for (int i = 0; i < points.length; i++) points[i] = new PointF();
        gradientLength = CommonUtils.dipToPixels(context, gradientLength);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        updateGradient();
    }

    @Override
    public final void setColor(int newColor) {
        super.setColor(newColor);
        updateGradient();
    }

    @Override
    public final void draw(Canvas canvas, int width, int height) {
        super.draw(canvas, width, height);
        // Spokes begin at radius plus dipToPixels(10f), recomputed each frame because radius
        // follows the view size.
        gradientOffset = radius + CommonUtils.dipToPixels(context, 10f);
        for (int i = 0; i < points.length; i++) {
            float d = fft[i];
            float h = d;
            // As in the other bar effects, only positive bytes are scaled by amplitude / 128.
            if (d > 0f) h = d / 128f * (float) amplitude;
            float x = (float) i * spacing;
            PointF op = points[i];
            op.x = x;
            op.y = h;
        }
        float sp = spacing;
        spectrum.setPoints(points, sp);
        spectrum.computeControls();
        spectrum.sampleCurve();

        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < spectrum.sampleCount; s++) {
            int angle = s * 360 / spectrum.sampleCount;
            float cx = (float) width / 2f;
            float cy = (float) height / 2f;
            canvas.save();
            canvas.rotate(angle, cx, cy);
            float centerX = cx + (float) gradientOffset;
            // x is the outer end of the spoke, where the dot is drawn; centerX is its inner end.
            float x = (float) gradientOffset + cx + spectrum.samples[s];
            float top = cy - (float) barWidth / 2f;
            float bottom = top + (float) barWidth;
            bounds.set(centerX, top, x, bottom);
            paint.setColor(color);
            canvas.drawCircle(x, cy, dotRadius, paint);
            float end = centerX;
            float startY = top;
            float midY = cy;
            float side = (float) barWidth;
            float stepY = (float) barWidth / 4f;
            barPath.reset();
            // The path is a wedge: full barWidth at the dot, narrowing to barWidth / 2 (midY plus
            // or minus a quarter width) at the inner end.
            barPath.moveTo(x, startY);
            barPath.lineTo(end, midY - stepY);
            barPath.lineTo(end, midY + stepY);
            barPath.lineTo(x, startY + side);
            gradientMatrix.reset();
            // The shader spans x from centerX to centerX + gradientLength and is
            // clamped beyond.
            gradientMatrix.postTranslate(centerX, 0f);
            gradient.setLocalMatrix(gradientMatrix);
            canvas.drawPath(barPath, barPaint);
            canvas.restore();
        }
        for (int i = 0; i < points.length; i++) {
            // With 11 points this reads fft[33] to fft[43], bytes the spoke loop does not use.
            float idx = fft[i + 3 * points.length];
            float h = idx;
            if (idx > 0f) h = idx / 128f * (float) amplitude;
            // step is 8, so point i sits at 32 * i degrees; i = 10 gives 320, inside the 360-entry
            // table.
            int offset = step * i * 4;
            // This local radius shadows the field: the base ring radius plus the scaled byte.
            float radius = this.radius + h;
            float px = (float) width / 2f + unitVectors[offset].x * radius;
            float py = (float) height / 2f + unitVectors[offset].y * radius;
            PointF p = points[i];
            p.x = px;
            // These writes replace the spoke inputs in points with screen coordinates.
            p.y = py;
        }
        drawer.d(points);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is set here each frame, replacing the width from the AbstractEffect
        // constructor; the next draw switches back to FILL.
        paint.setStrokeWidth(CommonUtils.dipToPixels(context, 1f));
        drawer.f(canvas, points, paint);
    }

    public final void updateGradient() {
        int start = withAlpha(0);
        int end = withAlpha(51);
        // The ramp goes from fully transparent to alpha 51, about 20% opacity, at gradientLength.
        gradient = new LinearGradient(0f, 0f, gradientLength, 0f, new int[]{start, end}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        barPaint.setShader(gradient);
    }
}
