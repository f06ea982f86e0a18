/*
 * Makes a SelectBox draw only its own pair of drawables. When selected, an overlay is drawn first,
 * tinted if a color filter was set, and then a state-list drawable in its selected-enabled state
 * goes on top. When unselected, only the state-list drawable is drawn with the empty state. Both
 * drawables fill the bounds kept by onSizeChanged.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;

import app.common.BaseSingleDbQuery;

import com.elift.hdplayer.R;

public class EqualizerToggleButton extends SelectBox {

    public final StateListDrawable stateDrawable;
    public final Drawable overlayDrawable;
    public final Rect bounds = new Rect();

    public LightingColorFilter colorFilter;


    public EqualizerToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateDrawable = BaseSingleDbQuery.createResourceStateDrawable(
                getContext(),
                new int[]{R.drawable.equalizer_toggle_off, R.drawable.equalizer_toggle_on});
        overlayDrawable = getResources()
                .getDrawable(R.drawable.equalizer_toggle_on_overlay);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        // super.onDraw is not called, so nothing SelectBox itself would draw appears; the overlay
        // sits underneath the state drawable.
        if (isSelected() && overlayDrawable != null) {
            if (colorFilter != null) {
                overlayDrawable.setColorFilter(colorFilter);
            }
            overlayDrawable.setBounds(bounds);
            overlayDrawable.draw(canvas);
        }
        if (stateDrawable != null) {
            stateDrawable.setBounds(bounds);
            stateDrawable.setState(isSelected() ? BaseSingleDbQuery.stateSelectedEnabled
                    : BaseSingleDbQuery.emptyStateSet);
            stateDrawable.draw(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds cover the whole view and ignore padding.
        bounds.set(0, 0, w, h);
    }

    public void setSelectColor(int color) {
        Log.e("EqualizerToggleButton", "setSelectColor:" + color);
        // LightingColorFilter multiplies each RGB channel of the overlay by the matching channel
        // of color; the add value of 1 barely changes anything. A color with full red, half green
        // and no blue keeps red, roughly halves green and drops blue.
        colorFilter = new LightingColorFilter(color, 1);
        // postInvalidate lets this be called off the UI thread; the filter is applied at the next
        // draw.
        postInvalidate();
    }


}
