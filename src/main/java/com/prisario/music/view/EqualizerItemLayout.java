/*
 * Makes a LinearLayout always measure at exactly one fifth of the width its parent offers,
 * whatever the width mode. The height spec is passed through unchanged.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EqualizerItemLayout extends LinearLayout {

    public EqualizerItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualizerItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getMode(widthMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division: both 1000 px and 1003 px give an exact width of 200 px.
        w /= 5;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


}
