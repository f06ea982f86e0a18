/*
 * Draws a row of preset color swatches as filled circles spread evenly across the width, and lets
 * a tap pick one. onSizeChanged computes the cell rectangles once per size change. onDraw shares
 * them to paint each disc and to overlay the check drawable on the swatch equal to selectedColor.
 * findIndexAt shares them to map a touch to a swatch index for onTouchEvent. Picking a swatch, by
 * touch or through setColor, stores the color and schedules a redraw.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import resources.AttributeIds;

import app.tasks.ColorMath;

import app.views.ColorSelectListener;

public class VideoColorSelectView extends View {
    /**
     * Packed ARGB ints, one swatch per entry in this order; cellRects has the same length, so
     * index i of both arrays refers to the same swatch.
     */
    public static final int[] presetColors = {-1, -16777216, -513751, -36864, -11008, -16728261, -16726614, -15691019, -16723213, -4707604, -239195, -5308293};

    public final int itemSize;
    public final int indicatorSize;
    /**
     * Compared with presetColors by exact int value, so a color that is not in the list shows no
     * check mark.
     */
    public int selectedColor;
    public final Paint paint;
    public final Rect[] cellRects = new Rect[presetColors.length];
    public final RectF tempRectF = new RectF();
    public final Drawable checkDrawable;

    public VideoColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, AttributeIds.videoColorSelectView);
        // Styled attribute indices: 2 is the swatch diameter (48 px when unset), 1 is the check
        // mark size (defaulting to the swatch size), and 0 is the check drawable resource, where 0
        // leaves checkDrawable null.
        itemSize = ta.getDimensionPixelOffset(2, 48);
        indicatorSize = ta.getDimensionPixelOffset(1, itemSize);
        int res = ta.getResourceId(0, 0);
        checkDrawable = res != 0 ? ColorMath.getDrawable(context, res) : null;
        ta.recycle();
        for (int i = 0; i < cellRects.length; i++) {
            cellRects[i] = new Rect();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        selectedColor = color;
        // postInvalidate lets this be called off the UI thread; onDraw reads the new value on the
        // next frame.
        postInvalidate();
    }

    public void setOnColorChangedListener(ColorSelectListener listener) {
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each cell is sized to the larger of swatch and indicator so the check mark fits, then
        // inset back to the swatch size; with item 40 and indicator 48 the cell is 48 and the
        // inset 4 per side.
        int cellSize = getMinSize();
        int itemBgInset = (getMinSize() - itemSize) / 2;
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int spaceBetween = cellRects.length * cellSize;
        // Leftover width is split into n-1 equal gaps so the first cell meets the left padding and
        // the last meets the right; 600 px of content with 12 cells of 48 gives (600-576)/11 ≈
        // 2.18 px, and a narrower content gives a negative gap and overlapping cells.
        float gap = (contentWidth - spaceBetween) / (float) (cellRects.length - 1);
        int left = getPaddingLeft();
        int top = getPaddingTop() + (h - cellSize - getPaddingTop() - getPaddingBottom()) / 2;
        int bottom = top + cellSize;
        for (int i = 0; i < cellRects.length; i++) {
            // Each position is computed from the float gap and truncated on its own, so rounding
            // does not build up along the row.
            int r = (int) ((cellSize + gap) * i + left);
            cellRects[i].set(r, top, r + cellSize, bottom);
            cellRects[i].inset(itemBgInset, itemBgInset);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Only a non-exact height is replaced and the width spec passes through unchanged; sizes
        // 48 and 40 with 8 px top and bottom padding give 2 + 48 + 16 = 66 px.
        if (mode != MeasureSpec.EXACTLY) {
            int height = 2 + getMinSize() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getMinSize() {
        return Math.max(itemSize, indicatorSize);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean r = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false when the press misses every swatch declines the gesture, so the
            // matching UP is not delivered here.
            return findIndexAt(event) != -1;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = findIndexAt(event);
            if (index != -1) {
                int color = presetColors[index];
                // Tapping the swatch that is already selected skips the redundant redraw.
                if (selectedColor != color) {
                    setColor(color);
                }
            } else {
                r = super.onTouchEvent(event);
            }
        } else {
            r = super.onTouchEvent(event);
        }
        return r;
    }

    /**
     * Returns the first cell containing the touch point, truncated to whole pixels, or -1 for a
     * null event or a miss; cells hold the inset swatch bounds, so gaps and inset margins count as
     * misses.
     */
    public final int findIndexAt(MotionEvent event) {
        if (event == null) {
            return -1;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        for (int i = 0; i < cellRects.length; i++) {
            if (cellRects[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private float getCenterY() {
        float top = getPaddingTop();
        return top + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        for (int i = 0; i < cellRects.length; i++) {
            Rect bounds = cellRects[i];
            int color = presetColors[i];
            tempRectF.set(bounds);
            paint.setColor(color);
            // A full 360-degree arc with the FILL style paints a solid disc inscribed in the
            // swatch bounds.
            canvas.drawArc(tempRectF, 0, 360, false, paint);
            if (selectedColor == color && checkDrawable != null) {
                int indicatorSize = this.indicatorSize;
                int centerX = bounds.centerX();
                int centerY = bounds.centerY();
                // Integer halving makes an odd indicator size draw one pixel smaller, e.g. 41
                // gives a 40 px square centred on the swatch.
                checkDrawable.setBounds(centerX - indicatorSize / 2, centerY - indicatorSize / 2, centerX + indicatorSize / 2, centerY + indicatorSize / 2);
                checkDrawable.draw(canvas);
            }
        }
    }

}
