/*
 * Draws a filled circle centred in the bounds, with the upper half in one colour and the lower
 * half in another. It does this by drawing the same circle twice, each time under a clip rectangle
 * split at the vertical centre.
 */
package ui.desklyric;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class TwoColorCircleDrawable extends Drawable {
    public final int bottomColor;
    public final Paint paint;
    public final int topColor;

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the area outside the circle stays transparent.
        return -3;
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The circle fits the shorter side. For example, bounds 40 wide and 20 high give radius 10
        // centred at (20, 10).
        float radius = ((float) Math.min(bounds.width(), bounds.height())) / 2.0f;
        // Each save/restore pair limits one colour to its own half; without the restore, the
        // second clip would be intersected with the first.
        canvas.save();
        Paint paint2 = this.paint;
        paint2.setColor(this.topColor);
        canvas.clipRect((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.centerY());
        canvas.drawCircle((float) bounds.centerX(), (float) bounds.centerY(), radius, paint2);
        canvas.restore();
        canvas.save();
        paint2.setColor(this.bottomColor);
        canvas.clipRect((float) bounds.left, (float) bounds.centerY(), (float) bounds.right, (float) bounds.bottom);
        canvas.drawCircle((float) bounds.centerX(), (float) bounds.centerY(), radius, paint2);
        canvas.restore();
    }

    public TwoColorCircleDrawable(int i, int i2) {
        this.topColor = i;
        this.bottomColor = i2;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the circle's edge.
        this.paint = new Paint(1);
    }
}
