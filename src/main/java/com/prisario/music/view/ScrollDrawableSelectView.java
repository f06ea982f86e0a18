/*
 * Builds a horizontal RecyclerView of swatches whose adapter is given this view and a colour list
 * with one extra leading entry. setColor marks the selected colour and rebinds the rows, and the
 * listener and drawableId fields are held here for the picks.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.view.VideoColorSelectView;

import app.views.DrawableSelectAdapter;
import app.views.DrawableSelectListener;

/**
 * Horizontally scrolling row of colour swatches led by a "none" entry (colour 0), used for the
 * subtitle background and border. setType gives the id handed back with each pick.
 */
public class ScrollDrawableSelectView extends FrameLayout {
    public final RecyclerView colorList;
    public final DrawableSelectAdapter adapter;
    public DrawableSelectListener listener;
    public int drawableId;

    public ScrollDrawableSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorList = new RecyclerView(context);
        colorList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        colorList.setOverScrollMode(OVER_SCROLL_NEVER);
        adapter = new DrawableSelectAdapter(this);
        int[] presets = VideoColorSelectView.presetColors;
        int[] colors = new int[presets.length + 1];
        // Copies the presets one slot along, which leaves index 0 at Java's default 0 for the none
        // entry; ten presets give eleven entries.
        System.arraycopy(presets, 0, colors, 1, presets.length);
        adapter.colors = colors;
        colorList.setAdapter(adapter);
        addView(colorList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setType(int type) {
        this.drawableId = type;
    }

    public void setColor(int color) {
        adapter.selectedColor = color;
        // Rebinds every row so both the old and the new selection redraw.
        adapter.notifyDataSetChanged();
    }

    public void setOnColorChangedListener(DrawableSelectListener listener) {
        this.listener = listener;
    }
}
