/*
 * Edit text that paints a solid bar along its bottom edge after the normal text drawing. Height,
 * color, auto-color and enabled flags come from layout attributes at construction, and setters can
 * change them later, each asking for a redraw. With auto-color on, the bar takes the current text
 * color at every draw.
 */
package com.lb.library.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.util2.AttrIds;

import app.util4.DensityUtils;

public class CustomEditText extends AppCompatEditText {
    public boolean underlineAutoColor = true;
    public boolean underlineEnabled = true;

    public int underlineColor = Color.WHITE;
    public int underlineHeight;
    public final Rect underlineRect = new Rect();
    public final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The default bar height of 1dp is used when the attribute is absent.
        underlineHeight = DensityUtils.dpToPx(context, 1.0F);

        if (attrs != null) {
            TypedArray colorArray = getResources().obtainAttributes(attrs, AttrIds.colorAttrs);
            underlineHeight = colorArray.getDimensionPixelOffset(3, underlineHeight);
            underlineColor = colorArray.getColor(2, Color.WHITE);
            underlineAutoColor = colorArray.getBoolean(0, true);
            underlineEnabled = colorArray.getBoolean(1, true);
            colorArray.recycle();
        }

        // Bottom padding is raised to at least the bar height so the text does not sit under the
        // bar. This check runs only here, not when setUnderlineHeight changes the height later.
        if (this.underlineEnabled && this.getPaddingBottom() < this.underlineHeight) {
            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.underlineHeight);
        }

        this.underlinePaint.setStrokeWidth(this.underlineHeight);
        this.underlinePaint.setColor(this.underlineColor);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.underlineEnabled && this.underlineHeight > 0) {
            if (this.underlineAutoColor) {
                this.underlinePaint.setColor(this.getCurrentTextColor());
            }

            int width = this.getWidth();
            int height = this.underlineHeight;
            Rect rect = this.underlineRect;
            rect.set(0, 0, width, height);
            int offsetLeft = this.getScrollX();
            int offsetTop = this.getScrollY();
            // The canvas is translated by the scroll offset, so adding scrollX and scrollY keeps
            // the bar at the visible bottom. For example, a height of 100, a bar of 3 and a
            // scrollY of 40 give a rect from 137 to 140, which is drawn at 97 to 100 on screen.
            rect.offsetTo(offsetLeft, offsetTop + this.getHeight() - this.underlineHeight);
            canvas.drawRect(rect, this.underlinePaint);
        }

    }

    public void setUnderlineAutoColor(boolean autoColor) {
        this.underlineAutoColor = autoColor;
        if (!autoColor) {
            this.underlinePaint.setColor(this.underlineColor);
        }

        this.postInvalidate();
    }

    /**
     * An explicit color turns auto-color off; otherwise onDraw would overwrite it with the text
     * color on the next frame.
     */
    public void setUnderlineColor(int color) {
        this.underlineColor = color;
        this.underlinePaint.setColor(color);
        this.underlineAutoColor = false;
        this.postInvalidate();
    }

    /**
     * onDraw reads this value directly, and a zero or negative height stops the bar from being
     * drawn.
     */
    public void setUnderlineHeight(int height) {
        this.underlineHeight = height;
        this.postInvalidate();
    }
}
