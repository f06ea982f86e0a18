package loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.util4.DensityUtils;

/**
 * Loading renderer for a spinning arc: the arc grows to maxSweep and shrinks again while the whole
 * ring turns. LoadingView sets up its paint and radius.
 */
public final class CircleRenderer extends LoadingRenderer {
    public static final float MIN_SWEEP = 10.0F;
    public static final float MAX_SWEEP = 280.0F;
    public final Paint paint = new Paint();
    public final RectF arcBounds = new RectF();
    public float strokeWidth;
    public float inset;
    public float radius;
    public int color = 0xFFFFFFFF;
    public float startAngle;
    public float sweepAngle = MIN_SWEEP;

    public CircleRenderer(Context context) {
        width = DensityUtils.dp2px(context, 24.0F);
        height = DensityUtils.dp2px(context, 24.0F);
        strokeWidth = DensityUtils.dp2px(context, 2.5F);
        inset = DensityUtils.dp2px(context, 1.0F);
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        // The radius set by LoadingView is kept, but never larger than the drawable's bounds allow.
        float r = Math.min(radius, Math.min(bounds.width(), bounds.height()) / 2.0F - strokeWidth / 2.0F);
        if (r <= 0) {
            r = radius;
        }
        arcBounds.set(centerX - r, centerY - r, centerX + r, centerY + r);
        paint.setColor(color);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    @Override
    public void computeRender(float progress) {
        // The first half grows the arc, the second half shrinks it from its tail.
        float half = progress < 0.5F ? progress * 2.0F : (1.0F - progress) * 2.0F;
        sweepAngle = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * half;
        startAngle = 360.0F * progress * 2.0F + (progress < 0.5F ? 0.0F : (MAX_SWEEP - sweepAngle));
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void reset() {
        startAngle = 0.0F;
        sweepAngle = MIN_SWEEP;
    }
}
