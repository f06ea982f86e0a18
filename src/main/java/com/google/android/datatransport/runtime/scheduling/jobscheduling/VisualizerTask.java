package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.media.audiofx.Visualizer;

import java.util.Arrays;

import app.audioeffect.VisualizerHolder;

/**
 * The spectrum visualizer's tasks, chosen by kind: 1 attaches a Visualizer to the playing audio
 * session (VisualizerHolder.audioSessionId) and feeds its FFT to VisualizerHolder.collector,
 * 2 releases it, 3 (posted on the main thread after a release) hands the listeners an empty
 * spectrum so the bars fall to zero.
 */
public final class VisualizerTask implements Runnable {
    public final int kind;

    public VisualizerTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                synchronized (VisualizerHolder.lock) {
                    if (VisualizerHolder.visualizer != null || VisualizerHolder.audioSessionId == -1) {
                        return;
                    }
                    Visualizer visualizer = null;
                    try {
                        visualizer = new Visualizer(VisualizerHolder.audioSessionId);
                        int[] range = Visualizer.getCaptureSizeRange();
                        visualizer.setCaptureSize(Math.max(range[0], Math.min(1024, range[1])));
                        visualizer.setDataCaptureListener(VisualizerHolder.collector,
                                Visualizer.getMaxCaptureRate() / 2, false, true);
                        visualizer.setEnabled(true);
                        VisualizerHolder.visualizer = visualizer;
                    } catch (Exception e) {
                        // No visualizer for this session (e.g. RECORD_AUDIO not granted).
                        if (visualizer != null) {
                            visualizer.release();
                        }
                    }
                }
                return;
            case 2:
                VisualizerHolder.releaseVisualizer();
                return;
            case 3:
                synchronized (VisualizerHolder.buffer) {
                    VisualizerHolder.buffer.first = null;
                    Arrays.fill((float[]) VisualizerHolder.buffer.second, 0f);
                }
                VisualizerHolder.dispatchSpectrum(VisualizerHolder.buffer);
                return;
            default:
        }
    }
}
