/*
 * Fills a translucent white band along the left edge whose right border bulges outward, sized from
 * the view's width and the screen's short side.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.util4.CommonUtils;

public class OvalOverlayLeftView extends View {
    public Paint paint;
    public final Context context;

    public OvalOverlayLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // ARGB 0x33FFFFFF is white with alpha 0x33, so the band stays mostly see-through.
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
        path.lineTo(0, 0);
        path.lineTo(width / 4, 0);
        // The curve runs from (width/4, 0) to (width/4, height), with its control point pushed
        // right by a quarter of the screen's short side. For width 400 and short side 1080 the
        // control x is 370, and the curve's midpoint reaches x = (100 + 2*370 + 100)/4 = 235.
        path.quadTo(width / 4 + CommonUtils.getScreenShortSide(context) / 4, height / 2, width / 4, height);
        path.lineTo(width * 4 / 16, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);

    }
}
