/*
 * Holds the user-facing effect state shared by every settings variant and declares the operations
 * each variant implements for equalizer, bass, virtualizer and loudness. Reverb is handled here
 * through a ReverbEffect whose preset and enabled state are set directly. copySettings transfers
 * another instance's state by calling the abstract setters, so each variant applies the values to
 * its own effects. It then takes over the source's reverb object.
 */
package audio.effect;

import android.media.audiofx.PresetReverb;

import app.util2.LogUtil;
import app.util4.DensityUtils;

/**
 * State holder for audio effect settings
 * (EQ / Bass / Virtualizer / Reverb / Loudness).
 */
public abstract class EffectSettings {

    /* ================= State ================= */

    public int session;
    public boolean enabled;
    public boolean bassEnabled;
    public boolean virtualizerEnabled;
    public boolean loudnessEnabled;
    public boolean reverbEnabled;

    public float virtualizerStrength;
    public int reverbPreset;
    public float bassStrength;
    public float loudnessGain;

    public boolean samsungReverbFix;
    public ReverbEffect reverb = new ReverbEffect();

    /* ================= Reverb Controls ================= */

    public final void setReverbPreset(int preset) {
        reverbPreset = preset;

        ReverbEffect reverb = this.reverb;
        // The preset is stored before apply(), and the setPreset call below updates any
        // PresetReverb that exists after apply().
        reverb.preset = (short) preset;
        reverb.apply();

        PresetReverb presetReverb = reverb.reverb;

        if (presetReverb != null) {
            try {
                presetReverb.setPreset(reverb.preset);
            } catch (Exception e) {
                LogUtil.error("AudioEffect", e);
            }
        }
    }

    /* ================= State Sync ================= */

    public void copySettings(EffectSettings settings) {

        // Strengths, gain and preset are copied before the enabled flags, so an effect switched on
        // below starts with the copied values.
        setBassStrength(settings.bassStrength);
        setVirtualizerStrength(settings.virtualizerStrength);
        setLoudnessGain(settings.loudnessGain);
        setReverbPreset(settings.reverbPreset);

        setBassEnabled(settings.bassEnabled);
        setVirtualizerEnabled(settings.virtualizerEnabled);
        setLoudnessEnabled(settings.loudnessEnabled);

        reverbEnabled = settings.reverbEnabled;
        reverb.setEnabled2(reverbEnabled);

        // The master flag and the session come after the per-effect values; setSession is where
        // each variant moves its effects to the copied session.
        setEnabled(settings.enabled);
        setSession(settings.session);

        samsungReverbFix = settings.samsungReverbFix;

        // the reverb fix only applies on Samsung devices
        ReverbEffect current = reverb;
        if (current.samsungFix != samsungReverbFix && DensityUtils.isManufacturer("samsung")) {
            current.samsungFix = samsungReverbFix;
            current.apply();
        }

        // This instance's own PresetReverb is released only when it is a different object from the
        // source's, since the source's reverb replaces it next.
        if (current != settings.reverb && current.reverb != null) {
            current.reverb.release();
        }

        reverb = settings.reverb;
        reverb.apply();
    }

    /* ================= No-op Resource Hooks (Overridable) ================= */

    public void releaseBass() {

    }

    /**
     * These hooks do nothing here. Variants with separate effects override them, and the
     * copySettings overrides call them on the source before copying.
     */
    public void releaseLoudness() {

    }

    public void releaseVirtualizer() {

    }

    public void restartBass() {

    }

    public void restartEqualizer() {

    }

    public void restartLoudness() {

    }

    public void restartVirtualizer() {

    }

    /* ================= Abstract Behavior (Must Override) ================= */

    public abstract int getBandFrequency(int band);

    public abstract int getBandCount();

    public abstract void releaseEqualizer();

    /**
     * In all shown variants, levels are hundredths of a decibel, which is the same unit as
     * millibels.
     */
    public abstract void setBandLevel(int band, int level);

    public abstract void setBandLevels(int[] levels);

    public abstract void setBassEnabled(boolean enabled);

    public abstract void setBassStrength(float strength);

    public abstract void setEnabled(boolean enabled);

    public abstract void setLoudnessEnabled(boolean enabled);

    public abstract void setLoudnessGain(float gain);

    public abstract void setSession(int session);

    public abstract void setVirtualizerEnabled(boolean enabled);

    public abstract void setVirtualizerStrength(float strength);

}
