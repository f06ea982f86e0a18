/*
 * Places exactly two children side by side from the left edge, each centred vertically. When they
 * do not fit, the first child is shrunk so the second keeps its natural width. The two-child check
 * runs once after inflation. With any other child count, measuring uses ViewGroup's default and
 * layout positions nothing.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FitHorizontalLayout extends ViewGroup {
    public boolean hasTwoChildren;

    public FitHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        hasTwoChildren = getChildCount() == 2;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!hasTwoChildren) {
            return;
        }
        View child0 = getChildAt(0);
        View child1 = getChildAt(1);

        // Centring example: parent height 100 and child height 40 give top 30 and bottom 70.
        int height = b - t;
        child0.layout(0,
                (height - child0.getMeasuredHeight()) / 2,
                child0.getMeasuredWidth(),
                (height + child0.getMeasuredHeight()) / 2);
        child1.layout(child0.getMeasuredWidth(), (height - child1.getMeasuredHeight()) / 2,
                child0.getMeasuredWidth() + child1.getMeasuredWidth(),
                (height + child1.getMeasuredHeight()) / 2);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!hasTwoChildren) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The layout always takes the full offered width, even when the children are narrower.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View child0 = getChildAt(0);
        View child1 = getChildAt(1);

        // Measuring with spec 0 (UNSPECIFIED, size 0) gives each child its natural size.
        child0.measure(0, 0);
        child1.measure(0, 0);
        int child0Width = child0.getMeasuredWidth();
        int child1Width = child1.getMeasuredWidth();
        int height;
        // An exact height is used as given; otherwise the height is the taller child.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = Math.max(child0.getMeasuredHeight(), child1.getMeasuredHeight());
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        // Example: width 300 with children of 250 and 100 remeasures the first at exactly 200, so
        // the second sits at 200..300.
        if (child0Width + child1Width > width) {
            child0.measure(
                    MeasureSpec.makeMeasureSpec(width - child1Width, MeasureSpec.EXACTLY),
                    heightMeasureSpec
            );
        }
        setMeasuredDimension(width, height);
    }
}
