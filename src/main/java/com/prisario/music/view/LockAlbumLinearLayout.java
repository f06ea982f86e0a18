/*
 * Sizes a LinearLayout to 70% of the offered width, with a height 1.37 times that width. When that
 * height would exceed the offered height, both sizes shrink to keep the same ratio. The resulting
 * sizes are passed down as exact specs.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LockAlbumLinearLayout extends LinearLayout {

    public final float widthRatio = 0.7f;
    public final float heightRatio = 1.37f;


    public LockAlbumLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockAlbumLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass is replaced by the second measure with exact specs below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Example: offered 1000x1200 gives 700x959; offered 1000x800 caps the height at 800 and
        // sets the width to 800 / 1.37 = 583.
        w *= widthRatio;
        h = (int) (w * 1.0f * heightRatio);
        if (h > MeasureSpec.getSize(heightMeasureSpec)) {
            h = MeasureSpec.getSize(heightMeasureSpec);
            w = (int) (h * 1.0f / heightRatio);
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
