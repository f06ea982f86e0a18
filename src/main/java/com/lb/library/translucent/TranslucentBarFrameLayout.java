/*
 * Keeps its content above the navigation bar by turning the bottom window inset into bottom
 * padding, and paints that padding strip in barPaint's colour.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Bottom container of a window drawn under a translucent navigation bar: it keeps its content
 * above the navigation bar and paints the bar's area in the given colour.
 */
public class TranslucentBarFrameLayout extends FrameLayout {

    private final Paint barPaint = new Paint();
    private int navigationBarHeight;

    public TranslucentBarFrameLayout(Context context) {
        super(context);
        // Without this a FrameLayout with no background skips onDraw, and the bar strip would
        // never be painted.
        setWillNotDraw(false);
    }

    public TranslucentBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setNavigationBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int bottom = insets.getSystemWindowInsetBottom();
        // Padding changes only when the inset does, so repeated insets with the same value cause
        // no new layout.
        if (bottom != navigationBarHeight) {
            navigationBarHeight = bottom;
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
        }
        return insets;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A colour of 0 is fully transparent, so nothing is drawn. With a height of 1000 and a 48
        // px bar, the strip spans y 952 to 1000.
        if (navigationBarHeight > 0 && barPaint.getColor() != 0) {
            canvas.drawRect(0, getHeight() - navigationBarHeight, getWidth(), getHeight(), barPaint);
        }
    }
}
