/*
 * Keeps the latest vertical scroll offset so callers can read it through getPosition.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SettingScrollView extends ScrollView {
    public int position;

    public SettingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPosition() {
        return position;
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new top scroll offset in pixels; position stays 0 until the first scroll.
        position = t;
    }
}
