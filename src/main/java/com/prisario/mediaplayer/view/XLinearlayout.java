/*
 * Measures a horizontal LinearLayout so its width hugs its children. After the normal pass,
 * children are measured again from last to first, each limited to the width left after the
 * children to its right. The layout then takes the summed widths plus margins and padding, capped
 * at the available width. Vertical layouts keep the normal measurement.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class XLinearlayout extends LinearLayout {
    public int remainingWidth;

    public XLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean isHorizontal = getOrientation() == HORIZONTAL;
        if (!isHorizontal) return;

        int parentMaxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = getMeasuredHeight();
        int childCount = getChildCount();
        int totalWidth = getPaddingLeft() + getPaddingRight();
        remainingWidth = parentMaxWidth - getPaddingRight();
        // Going right to left lets later children claim space first; computeChildEnd(i) minus
        // child i's width is the room for child i-1, so a 300 px spec, 10 px right padding and a
        // 100 px last child leave at most 190.
        for (int i = childCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int widthMeasureSpec1 = MeasureSpec.makeMeasureSpec(remainingWidth, MeasureSpec.AT_MOST);
            child.measure(widthMeasureSpec1, MeasureSpec.UNSPECIFIED);
            int childWidth = child.getMeasuredWidth();
            child.getMeasuredHeight();
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            totalWidth += childWidth + lp.leftMargin + lp.rightMargin;
            remainingWidth = computeChildEnd(i, childCount, parentMaxWidth) - childWidth;
        }
        if (totalWidth <= parentMaxWidth) {
            setMeasuredDimension(totalWidth, parentHeight);
        } else {
            setMeasuredDimension(parentMaxWidth, parentHeight);
        }
    }

    /**
     * Recursively subtracts the measured widths of the visible children after index from end minus
     * the right padding, relying on those children having been measured in this pass.
     */
    public final int computeChildEnd(int index, int count, int end) {
        if (index < count - 1) {
            int afterChildEnd = computeChildEnd(index + 1, count, end);
            View child = getChildAt(index + 1);
            return afterChildEnd - (child.getVisibility() == GONE ? 0 : child.getMeasuredWidth());
        } else {
            return end - getPaddingRight();
        }
    }
}
