/*
 * Exposes LoudnessController.supported as a constant fixed at class initialization.
 */
package app.audioeffect;

import audio.effect.LoudnessController;

public abstract class VisualizerConfig {
    public static final boolean debugEnabled = LoudnessController.supported;
}
