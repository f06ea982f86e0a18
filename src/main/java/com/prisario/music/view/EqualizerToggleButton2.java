/*
 * Draws a selectable toggle from a second set of equalizer drawables. In the selected state it
 * paints an optionally tinted overlay and then the state-list drawable in selected-enabled state
 * over it. In the unselected state only the state-list drawable appears, with an empty state.
 * Drawing uses bounds that span the full view.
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

public class EqualizerToggleButton2 extends SelectBox {

    public final StateListDrawable stateDrawable;
    public final Drawable overlayDrawable;
    public final Rect bounds = new Rect();

    public LightingColorFilter colorFilter;


    public EqualizerToggleButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateDrawable = BaseSingleDbQuery.createResourceStateDrawable(
                getContext(),
                new int[]{R.drawable.equalizer_toggle_off_2, R.drawable.equalizer_toggle_on_2});
        overlayDrawable = getResources()
                .getDrawable(R.drawable.equalizer_toggle_on_overlay_2);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        // SelectBox's own onDraw is skipped; the overlay is painted before, and so below, the
        // state drawable.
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
        // Bounds track the full view size, with padding ignored.
        bounds.set(0, 0, w, h);
    }

    public void setSelectColor(int color) {
        Log.e("EqualizerToggleButton2", "setSelectColor:" + color);
        // Each RGB channel of the overlay is scaled by the corresponding channel of color, with an
        // add color of 1 that is nearly invisible; pure white leaves the overlay unchanged.
        colorFilter = new LightingColorFilter(color, 1);
        // Safe to call from any thread because the redraw is posted; the new filter takes effect
        // in the next onDraw.
        postInvalidate();
    }


}
