/*
 * Clips an image view's drawing to a rounded rectangle. The view draws into an offscreen layer,
 * and then a filled rounded-rect path is drawn over it with DST_IN, so only pixels inside the path
 * survive. The path is rebuilt on every size change from the padded bounds and the corner radii.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import attrs.AttributeIds;

public class CustomRoundAngleImageView extends AppCompatImageView {
    public int radiusX = 10;
    public int radiusY = 10;
    public Paint paint;
    public Path path;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.CustomRoundAngleImageView);
            // Styleable index 1 sets both radii to the same value; the fallback is the current
            // radiusX of 10 raw pixels, not scaled by density in this branch.
            radiusY = a.getDimensionPixelSize(1, radiusX);
            radiusX = radiusY;
            a.recycle();
        } else {
            // Without attributes, 10 is treated as dp: at density 3 both radii become 30 px.
            float scale = context.getResources().getDisplayMetrics().density;
            radiusX = (int) (radiusX * scale);
            radiusY = (int) (radiusY * scale);
        }
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        // DST_IN keeps existing pixels only where this paint's alpha covers them, so only the
        // paint's opacity matters, not its white color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        path = new Path();
    }

    @Override
    public final void draw(Canvas canvas) {
        // The offscreen layer confines the DST_IN mask to this view's own pixels, so whatever was
        // drawn beneath on the canvas is not erased.
        int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RectF rectf = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        path.reset();
        path.addRoundRect(rectf, radiusX, radiusY, Path.Direction.CCW);
    }
}
