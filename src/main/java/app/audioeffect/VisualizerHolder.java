/*
 * Static holder for the single Visualizer and its shared state: flags, audio session id, spectrum
 * buffer and SpectrumListener list. updateEnabledState derives on/off from the flags and session,
 * schedules a VisualizerTask on AppHelper's executor, and notifies listeners. FftDataCollector
 * calls dispatchSpectrum after each capture. releaseVisualizer disables and frees the instance
 * under lock.
 */
package app.audioeffect;

import android.media.audiofx.Visualizer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.VisualizerTask;

import java.util.ArrayList;

import app.media.scan.MediaHelper;
import app.schedule.AppHelper;
import app.util2.MultiTargetHandler;
import audio.effect.AppContext;

public abstract class VisualizerHolder {
    public static boolean supported;
    public static boolean enabled;
    public static boolean silent;
    /**
     * -1 means no audio session; updateEnabledState then treats the visualizer as off.
     */
    public static int audioSessionId = -1;
    public static Visualizer visualizer;
    /**
     * Used for its first and second fields; its monitor guards both.
     */
    public static final MediaHelper buffer = new MediaHelper(14);
    public static final Object lock = new Object();
    public static final ArrayList listeners = new ArrayList();
    public static final FftDataCollector collector = new FftDataCollector();

    public static void updateEnabledState() {
        boolean state = VisualizerHolder.supported &&
                 VisualizerHolder.enabled && VisualizerHolder.audioSessionId != -1;
        if (state) {
            AppHelper.getExecutor().execute(new VisualizerTask(1));
        } else {
            AppHelper.getExecutor().execute(new VisualizerTask(2));
        }
        ArrayList listeners = VisualizerHolder.listeners;
        for (SpectrumListener listener : (ArrayList<SpectrumListener>) listeners) {
            if (listener != null) {
                listener.onEnabledChanged(state);
            }
        }
    }

    public static void dispatchSpectrum(MediaHelper data) {
        ArrayList listeners = VisualizerHolder.listeners;
        for (SpectrumListener listener : (ArrayList<SpectrumListener>) listeners) {
            if (listener != null) {
                float[] result;
                // Only the reference is read under lock. Listeners get the live array, which a
                // later capture may overwrite in place.
                synchronized (data) {
                    result = (float[]) data.first;
                }
                listener.onSpectrumUpdated(result);
            }
        }
    }

    public static void releaseVisualizer() {
        // This unlocked check is only a fast exit; the check inside the lock is still needed in
        // case another thread released the visualizer first.
        if (visualizer == null) {
            return;
        }
        synchronized (lock) {
            if (visualizer != null) {
                try {
                    visualizer.setEnabled(false);
                } catch (Exception e) {
                    // ignored
                }

                try {
                    visualizer.release();
                } catch (Exception e) {
                    // ignored
                } finally {
                    // Clearing the field in finally means a failing release still leaves no
                    // visualizer behind.
                    visualizer = null;
                }
                // A session of 0 triggers VisualizerTask 3 on MultiTargetHandler.
                if (((audio.effect.EffectSettings) AppContext.getInstance().payload).session == 0) {
                    MultiTargetHandler.getInstance().post2(new VisualizerTask(3));
                }
            }
        }
    }

    public static void setEnabled(boolean enabled){
       VisualizerHolder.enabled = enabled;
        // Listeners are told the combined state, not just this flag.
        updateEnabledState();
    }
}
