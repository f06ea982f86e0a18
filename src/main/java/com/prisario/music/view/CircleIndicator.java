package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page indicator whose dot animation runs backwards through ModeInterpolator (mode 1).
 */
public class CircleIndicator extends View {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
