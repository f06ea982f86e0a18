/*
 * Lets the user pick a colour by dragging in a saturation/brightness square or a hue strip,
 * keeping the choice in one HSV array. onSizeChanged lays out both areas and builds the fixed hue
 * gradient. onDraw rebuilds the square's shader from the current hue each frame and places the
 * markers from hsv. onTouchEvent chooses the area on press, then updates hsv and notifies the
 * listener on the press and on each move.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.views.ColorChangedListener;

/**
 * A free colour picker: a saturation/brightness square for the current hue and a hue strip at
 * its right. Dragging on either picks an opaque colour and tells the listener; setColor moves the
 * markers without telling it.
 */
public class ColorPickerView extends View {
    private final float density = getResources().getDisplayMetrics().density;
    private final Paint squarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF squareRect = new RectF();
    private final RectF hueRect = new RectF();
    /**
     * Holds hue in degrees, then saturation and value from 0 to 1; it starts at full red.
     */
    private final float[] hsv = {0f, 1f, 1f};
    private ColorChangedListener listener;
    /**
     * 0 means no drag, 1 the square and 2 the hue strip; it is set on press and cleared on release
     * or cancel.
     */
    private int touchTarget;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * density);
        markerPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangedListener(ColorChangedListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        // colorToHSV ignores alpha, so getColor always returns an opaque colour.
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float pad = 8 * density;
        float hueWidth = 24 * density;
        // Example at density 2 with w = 400: pad is 16 and the strip is 48 wide, so the square
        // spans x 16 to 320 and the strip spans x 336 to 384.
        squareRect.set(pad, pad, w - hueWidth - 2 * pad, h - pad);
        hueRect.set(w - hueWidth - pad, pad, w - pad, h - pad);
        // Seven stops at 0, 60 … 360 degrees, so the strip runs from red at the top back to red at
        // the bottom.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        huePaint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view too narrow for the square (width at most the strip width plus three pads) draws
        // nothing.
        if (squareRect.width() <= 0 || squareRect.height() <= 0) {
            return;
        }
        Shader value = new LinearGradient(0, squareRect.top, 0, squareRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(squareRect.left, 0, squareRect.right, 0, Color.WHITE,
                Color.HSVToColor(new float[]{hsv[0], 1f, 1f}), Shader.TileMode.CLAMP);
        // Multiplying white-to-hue across by white-to-black down gives the pure hue at the top
        // right and black along the bottom.
        squarePaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(squareRect, squarePaint);
        canvas.drawRect(hueRect, huePaint);
        float x = squareRect.left + hsv[1] * squareRect.width();
        // Value is inverted, so full brightness sits at the top.
        float y = squareRect.top + (1f - hsv[2]) * squareRect.height();
        canvas.drawCircle(x, y, 6 * density, markerPaint);
        float hueY = hueRect.top + hsv[0] / 360f * hueRect.height();
        canvas.drawRect(hueRect.left, hueY - 2 * density, hueRect.right, hueY + 2 * density, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press up to 8 dp left of the strip still counts as the strip; in the example
                // above, any x of 320 or more picks hue.
                touchTarget = x >= hueRect.left - 8 * density ? 2 : 1;
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the press picks as well
            case MotionEvent.ACTION_MOVE:
                if (touchTarget == 2) {
                    // Clamping pins touches outside the strip to its ends; halfway down gives a
                    // hue of about 180.
                    hsv[0] = clamp((y - hueRect.top) / hueRect.height()) * 359.9f;
                } else if (touchTarget == 1) {
                    hsv[1] = clamp((x - squareRect.left) / squareRect.width());
                    hsv[2] = 1f - clamp((y - squareRect.top) / squareRect.height());
                }
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(getColor());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With touchTarget 0, a later move changes no hsv value.
                touchTarget = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
