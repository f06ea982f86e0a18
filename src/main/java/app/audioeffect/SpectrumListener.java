/*
 * Callback used by VisualizerHolder for each magnitude array and for enabled-state changes.
 */
package app.audioeffect;

public interface SpectrumListener {
    void onSpectrumUpdated(float[] magnitudes);

    void onEnabledChanged(boolean enabled);

}
