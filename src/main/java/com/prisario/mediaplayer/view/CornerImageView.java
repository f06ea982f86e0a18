/*
 * Draws an image view with chosen corners rounded. It renders the view into an offscreen ARGB
 * bitmap, erases the area outside each enabled quarter-ellipse with a DST_OUT paint, then copies
 * the bitmap onto the real canvas. Radii and the four per-corner flags come from XML attributes
 * when present. The four corner methods share cornerPaint and read radiusX, radiusY and the
 * current size, so they must run on a canvas of the view's own size after the content has been
 * drawn.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.prisario.appwall.view.SquareImageView;

import attrs.AttributeIds;

public class CornerImageView extends SquareImageView {
    /**
     * Horizontal and vertical corner radii in pixels. The default 10 is scaled by screen density
     * only when no AttributeSet is given; otherwise the XML value or the unscaled 10 is used.
     */
    public int radiusX = 10;
    public int radiusY = 10;
    public boolean roundTopLeft = false;         //是否使用左上角圆角
    public boolean roundBottomLeft = false;         //是否使用左下角圆角
    public boolean roundTopRight = false;           //是否使用右上角圆角
    public boolean roundBottomRight = false;            //是否使用右下角圆角
    public Paint cornerPaint;
    public Paint bitmapPaint;

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Index 1 of the cornerSize set gives radiusX and index 0 gives radiusY, each falling
            // back to its current value.
            TypedArray array = context.obtainStyledAttributes(attrs, AttributeIds.cornerSize);
            radiusX = array.getDimensionPixelSize(1, radiusX);
            radiusY = array.getDimensionPixelSize(0, radiusY);
            array.recycle();
            // Each corner stays square when its flag is absent. The indices do not follow field
            // order: 1 is top-left, 0 bottom-left, 3 top-right and 2 bottom-right.
            array = context.obtainStyledAttributes(attrs, AttributeIds.cornerRound);
            roundTopLeft = array.getBoolean(1, false);
            roundBottomLeft = array.getBoolean(0, false);
            roundTopRight = array.getBoolean(3, false);
            roundBottomRight = array.getBoolean(2, false);
            array.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            // The compound assignment casts back to int, so with density 2.75 the radius 10
            // becomes 27, truncated.
            this.radiusX *= density;
            this.radiusY *= density;
        }
        cornerPaint = new Paint();
        cornerPaint.setColor(0xffffffff);
        cornerPaint.setAntiAlias(true);
        // DST_OUT keeps destination pixels only where the source is transparent, so filling a path
        // with this opaque paint erases those pixels to transparent. The white color matters only
        // through its full alpha.
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        cornerPaint.setXfermode(porterDuffXfermode);

        bitmapPaint = new Paint();
        // With no xfermode the bitmap is drawn source-over, so the erased corners stay transparent
        // and show whatever lies beneath.
        bitmapPaint.setXfermode(null);
    }

    //绘制左上角
    public final void drawTopLeftCorner(Canvas canvas) {
        // The path is the corner square from (0,0) to (radiusX, radiusY) minus the
        // quarter-ellipse. The arc on the oval bounded by (0,0) and (2*radiusX, 2*radiusY) starts
        // at its top (-90 degrees) and sweeps 90 degrees counter-clockwise to its left point. With
        // radius 10 it erases the sliver between pixel (0,0) and the curve through (10,0) and
        // (0,10).
        Path pathTopleft = new Path();
        pathTopleft.moveTo(0, radiusY);
        pathTopleft.lineTo(0, 0);
        pathTopleft.lineTo(radiusX, 0);
        pathTopleft.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90);
        pathTopleft.close();
        canvas.drawPath(pathTopleft, cornerPaint);
    }

    //绘制左下角
    public final void drawBottomLeftCorner(Canvas canvas) {
        // Mirrors the top-left shape vertically: the arc starts at the oval's bottom (90 degrees)
        // and sweeps clockwise to its left point (0, height - radiusY).
        Path pathBottomLeft = new Path();
        pathBottomLeft.moveTo(0, getHeight() - radiusY);
        pathBottomLeft.lineTo(0, getHeight());
        pathBottomLeft.lineTo(radiusX, getHeight());
        pathBottomLeft.arcTo(new RectF(0, getHeight() - radiusY * 2, 0 + radiusX * 2, getHeight()), 90, 90);
        pathBottomLeft.close();
        canvas.drawPath(pathBottomLeft, cornerPaint);
    }

    //绘制右上角
    public final void drawTopRightCorner(Canvas canvas) {
        // The arc starts at the oval's top and sweeps clockwise to its right point (width,
        // radiusY).
        Path pathTopright = new Path();
        pathTopright.moveTo(getWidth(), radiusY);
        pathTopright.lineTo(getWidth(), 0);
        pathTopright.lineTo(getWidth() - radiusX, 0);
        pathTopright.arcTo(new RectF(getWidth() - radiusX * 2, 0, getWidth(), 0 + radiusY * 2), -90, 90);
        pathTopright.close();
        canvas.drawPath(pathTopright, cornerPaint);
    }


    //绘制右下角
    public final void drawBottomRightCorner(Canvas canvas) {
        // The arc starts at the oval's right point and sweeps clockwise to its bottom (width -
        // radiusX, height).
        Path pathBottomright = new Path();
        pathBottomright.moveTo(getWidth() - radiusX, getHeight());
        pathBottomright.lineTo(getWidth(), getHeight());
        pathBottomright.lineTo(getWidth(), getHeight() - radiusY);
        pathBottomright.arcTo(new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(),
                getHeight()), 0, 90);
        pathBottomright.close();
        canvas.drawPath(pathBottomright, cornerPaint);
    }


    @Override
    public final void draw(Canvas canvas) {
        // The bitmap is recreated on every draw pass. With a width or height of 0, createBitmap
        // throws, the catch logs it, and nothing is drawn.
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing into an offscreen canvas limits the DST_OUT erase to this view's own pixels,
            // instead of punching holes in what the target canvas already holds.
            Canvas c2 = new Canvas(b);
            super.draw(c2);
            if (roundTopLeft) {
                drawTopLeftCorner(c2);
            }
            if (roundTopRight) {
                drawTopRightCorner(c2);
            }
            if (roundBottomLeft) {
                drawBottomLeftCorner(c2);
            }
            if (roundBottomRight) {
                drawBottomRightCorner(c2);
            }
            canvas.drawBitmap(b, 0, 0, bitmapPaint);
            // The bitmap is released right after it is copied, since the target canvas keeps its
            // own pixels.
            b.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
