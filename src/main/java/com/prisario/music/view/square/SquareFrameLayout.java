/*
 * Measures a FrameLayout so that its height equals the width it is offered. Once a provider is
 * set, it instead passes both offered sizes to that provider and measures with the two specs the
 * provider returns. setSquare swaps the rule and asks for a new layout, so the change takes effect
 * at the next measure pass.
 */
package com.prisario.music.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kb.MeasureSpecProvider;

/**
 * FrameLayout kept square (height = width) unless setSquare gives it another rule for its size.
 */
public class SquareFrameLayout extends FrameLayout {
    /**
     * Null keeps the square rule; any other value decides both measure specs in onMeasure.
     */
    public MeasureSpecProvider measureSpecProvider;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSquare(MeasureSpecProvider provider) {
        this.measureSpecProvider = provider;
        // Without this the new rule would wait for some other layout request before it is used.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize drops the mode, so an AT_MOST 300 spec and an EXACTLY 300 spec both give 300.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (measureSpecProvider != null) {
            int[] specs = measureSpecProvider.computeMeasureSpecs(width, height);
            // Index 0 is read as the width spec and index 1 as the height spec, so the returned
            // array needs at least two entries.
            super.onMeasure(specs[0], specs[1]);
        } else {
            // The offered height is ignored here: a width of 300 with any height gives EXACTLY 300
            // for both specs, so the view is 300 by 300.
            int spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
        }
    }
}
