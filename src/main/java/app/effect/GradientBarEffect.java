/*
 * Draws a ring of short rounded bars around the view center, each followed by a tapered, fading
 * tail. Each frame the first 11 fft bytes become (x, height) points that go to the BezierSmoother
 * through setPoints, computeControls and sampleCurve in that order, and each resulting sample
 * becomes one bar rotated to its share of 360 degrees. barPaint carries a LinearGradient built
 * from the current color, so setColor rebuilds it.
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

import app.curve.BezierSmoother;
import app.util4.CommonUtils;

import com.prisario.music.view.effect.EffectView;

public final class GradientBarEffect extends AbstractEffect {
    public int cornerRadius = 4;
    public float spacing = 10f;
    public float extraLength = 30f;
    public final BezierSmoother spectrum;
    public final PointF[] points;
    public final RectF bounds = new RectF();
    public final Matrix gradientMatrix = new Matrix();
    public final Path barPath = new Path();
    public final Paint barPaint;
    public LinearGradient gradient;

    public GradientBarEffect(Context context, EffectView view) {
        super(context, view);
        cornerRadius = CommonUtils.dipToPixels(context, cornerRadius);
        spacing = CommonUtils.dipToPixels(context, spacing);
        // count is 45 from AbstractEffect, so 45 / 4 = 11 points and smoother inputs.
        spectrum = new BezierSmoother(count / 4);
        points = new PointF[count / 4];
        for (int i = 0; i < points.length; i++) points[i] = new PointF();
        extraLength = CommonUtils.dipToPixels(context, extraLength);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        // color is still 0 at this point, so the first gradient is transparent black until
        // setColor runs.
        updateGradient();
    }

    @Override
    public final void draw(Canvas canvas, int width, int height) {
        super.draw(canvas, width, height);
        for (int i = 0; i < points.length; i++) {
            float d = fft[i];
            float h = d;
            // Only positive bytes are scaled: a byte of 64 with amplitude 98 gives 64 / 128 * 98 =
            // 49; zero and negative bytes are used as they are.
            if (d > 0f) h = d / 128f * (float) amplitude;
            float x = (float) i * spacing;
            PointF op = points[i];
            op.x = x;
            op.y = h;
        }
        spectrum.setPoints(points, spacing);
        spectrum.computeControls();
        spectrum.sampleCurve();

        for (int s = 0; s < spectrum.sampleCount; s++) {
            // Integer division spreads the bars evenly; with 100 samples the angles run 0, 3, 7,
            // 10 and so on.
            int angle = s * 360 / spectrum.sampleCount;
            canvas.save();
            float half = (float) height / 2f;
            float minor = half;
            canvas.rotate(angle, (float) width / 2f, minor);
            float left = (float) width / 2f + (float) radius;
            // The bar starts radius pixels right of center with its top on the center line, is
            // cornerRadius plus the sample long and cornerRadius tall, and the rotation swings it
            // into place.
            float right = left + (float) cornerRadius + spectrum.samples[s];
            float bottom = minor + (float) cornerRadius;
            bounds.set(left, minor, right, bottom);
            paint.setColor(color);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            // The tail begins half a corner radius inside the bar's end, so the two shapes
            // overlap.
            float start = right - (float) cornerRadius / 2f;
            float end = start + extraLength;
            bounds.set(start, minor, end, bottom);
            buildTailPath(start, end, minor, bottom);
            gradientMatrix.reset();
            // Moving the shader's origin to start makes the fade begin at the tail's base in every
            // rotated frame.
            gradientMatrix.postTranslate(start, 0f);
            gradient.setLocalMatrix(gradientMatrix);
            canvas.drawPath(barPath, barPaint);
            canvas.restore();
        }
    }

    private void buildTailPath(float x1, float x2, float y1, float y2) {
        barPath.reset();
        barPath.moveTo(x1, y1);
        // The far end narrows to the middle third of the bar's height, making a wedge from full
        // height at x1.
        barPath.lineTo(x2, y1 + (float) cornerRadius / 3f);
        barPath.lineTo(x2, y1 + (float) (cornerRadius * 2) / 3f);
        barPath.lineTo(x1, y2);
    }

    public final void updateGradient() {
        int c1 = withAlpha(160);
        int c2 = withAlpha(70);
        int c3 = withAlpha(0);
        int[] colors = new int[]{c1, c2, c3};
        float[] pos = new float[]{0f, 0.3f, 1f};
        float end = extraLength + (float) cornerRadius;
        // Alpha falls from 160 to 70 over the first 30% and to 0 at extraLength + cornerRadius;
        // MIRROR reflects the ramp beyond that length.
        gradient = new LinearGradient(0f, 0f, end, 0f, colors, pos, Shader.TileMode.MIRROR);
        barPaint.setShader(gradient);
    }

    @Override
    public final void setColor(int c) {
        super.setColor(c);
        updateGradient();
    }
}
