/*
 * Contract for a visualizer drawing style that receives spectra, is laid out, draws and is
 * released.
 */
package app.visualizer;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.audioeffect.SpectrumListener;

public interface VisualizerRenderer extends SpectrumListener {

    int getType();

    void layout(Rect outerRect);

    void onDraw(Canvas canvas);

    void release();
}
