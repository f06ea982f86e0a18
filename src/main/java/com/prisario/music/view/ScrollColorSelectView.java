package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.view.VideoColorSelectView;

import app.dialog.DeferredTask;
import app.views.ColorSelectAdapter;
import app.views.ColorSelectListener;

/**
 * Horizontally scrolling row of colour swatches (the preset subtitle colours). A tap selects a
 * colour and tells the listener.
 */
public class ScrollColorSelectView extends FrameLayout {
    public final RecyclerView colorList;
    public final ColorSelectAdapter adapter;
    public ColorSelectListener listener;

    public ScrollColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorList = new RecyclerView(context);
        colorList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        colorList.setOverScrollMode(OVER_SCROLL_NEVER);
        adapter = new ColorSelectAdapter(this);
        adapter.colors = VideoColorSelectView.presetColors;
        colorList.setAdapter(adapter);
        addView(colorList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // In right-to-left layouts the row starts from its first swatch once laid out.
        colorList.post(new DeferredTask(this, 24));
    }

    public void setColor(int color) {
        adapter.selectedColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setOnColorChangedListener(ColorSelectListener listener) {
        this.listener = listener;
    }
}
