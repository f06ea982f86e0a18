package com.prisario.music.model.visualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view a spectrum visualizer style (app.visualizer.BarRenderer ...) draws on; the renderers
 * schedule their frame updates through it.
 */
public class VisualizerView extends View {

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
