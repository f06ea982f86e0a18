package com.prisario.hdplayer.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Clickable row of the safe box screens (the "more questions" button of the security question
 * screen); a plain LinearLayout that the layouts name.
 */
public class ColorLinearLayout extends LinearLayout {

    public ColorLinearLayout(Context context) {
        super(context);
    }

    public ColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
