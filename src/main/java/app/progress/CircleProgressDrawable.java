/*
 * Draws a stroked ring inside its bounds, shaded by a sweep gradient that runs from color with
 * alpha 0 to color with alpha 204 around the center. The gradient is rebuilt only when the bounds
 * change, so color must be set before the bounds are.
 */
package app.progress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;

public final class CircleProgressDrawable extends Drawable {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the ring's edges.
     */
    public final Paint paint = new Paint(1);
    public int color;

    public CircleProgressDrawable(int strokeWidth) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(strokeWidth);
        this.color = -1;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float halfSize = Math.min(bounds.width(), bounds.height()) / 2.0f;
        Paint circlePaint = this.paint;
        // Half the stroke is taken from the radius so the stroke stays inside the bounds: for
        // 48×48 bounds and a 4-pixel stroke the radius is 24 − 2 = 22.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), halfSize - (circlePaint.getStrokeWidth() / 2.0f), circlePaint);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        // Sweep from fully transparent to mostly opaque
        int startColor = ColorUtils.setAlphaComponent(this.color, 0);
        this.paint.setShader(new SweepGradient(rect.centerX(), rect.centerY(), startColor, ColorUtils.setAlphaComponent(this.color, 204)));
    }

    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
