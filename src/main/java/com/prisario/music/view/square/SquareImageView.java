/*
 * Applies the same measuring rule as SquareFrameLayout to an AppCompatImageView. The height
 * follows the offered width unless a provider set through setSquare returns both measure specs
 * instead. Setting a provider triggers a new layout pass.
 */
package com.prisario.music.view.square;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kb.MeasureSpecProvider;

/**
 * ImageView kept square (height = width) unless setSquare gives it another rule for its size,
 * like SquareFrameLayout.
 */
public class SquareImageView extends AppCompatImageView {
    /**
     * While null, onMeasure uses the square rule.
     */
    public MeasureSpecProvider measureSpecProvider;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSquare(MeasureSpecProvider provider) {
        this.measureSpecProvider = provider;
        // Forces a measure pass so the new rule applies at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (measureSpecProvider != null) {
            int[] specs = measureSpecProvider.computeMeasureSpecs(width, height);
            // The provider's first spec is used as width and its second as height.
            super.onMeasure(specs[0], specs[1]);
        } else {
            // Example: an offered width of 480 becomes EXACTLY 480 for both sides, whatever height
            // was offered.
            int spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
        }
    }
}
