/*
 * Mirror of the left overlay: fills a translucent white band along the right edge whose left
 * border bulges toward the center by an amount tied to the screen's short side.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.util4.CommonUtils;

public class OvalOverlayRightView extends View {

    public Paint paint;
    public final Context context;

    public OvalOverlayRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(0x33FFFFFF);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        this.context = context;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Path path = new Path();
        path.moveTo(width, 0);
        path.lineTo(3 * width / 4, 0);
        // The control point sits a quarter of the short side left of x = 3*width/4. For width 400
        // and short side 1080 it lies at x = 30, and the curve's midpoint reaches x = (300 + 2*30
        // + 300)/4 = 165.
        path.quadTo(3 * width / 4 - CommonUtils.getScreenShortSide(context) / 4, height / 2, 3 * width / 4, height);
        path.lineTo(3 * width / 4, height);
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);

    }
}
