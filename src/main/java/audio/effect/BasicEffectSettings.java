/*
 * Adds separate bass boost, virtualizer and loudness effects on top of the shared settings state,
 * and leaves the equalizer to subclasses. Each setter first records the value in the inherited
 * state field. It then forwards the value to the matching controller, which creates, updates or
 * releases its platform effect on the current session. Copying settings either adopts another
 * instance's controllers or releases the source's effects, and it ends by applying all three
 * controllers.
 */
package audio.effect;

import android.media.audiofx.LoudnessEnhancer;

import app.util2.LogUtil;

public abstract class BasicEffectSettings extends EffectSettings {

    /* ================= Audio Effect Controllers ================= */

    public StrengthEffectController bass = new StrengthEffectController(0);
    /**
     * Effect type 1 makes this controller drive a Virtualizer, while the bass controller above
     * uses type 0 for BassBoost.
     */
    public StrengthEffectController virtualizer = new StrengthEffectController(1);
    public LoudnessController loudness = new LoudnessController();

    @Override
    public final void releaseBass() {
        bass.releaseIfCreated();
    }

    @Override
    public final void releaseLoudness() {
        loudness.releaseIfCreated();
    }

    @Override
    public final void releaseVirtualizer() {
        virtualizer.releaseIfCreated();
    }

    @Override
    public final void restartBass() {
        bass.restart();
    }

    @Override
    public final void restartLoudness() {
        loudness.restart();
    }

    @Override
    public final void restartVirtualizer() {
        virtualizer.restart();
    }


    @Override
    public void copySettings(EffectSettings effectSettings) {

        if (effectSettings instanceof BasicEffectSettings) {

            BasicEffectSettings settings = (BasicEffectSettings) effectSettings;

            // The controller objects themselves are taken over, so both settings instances share
            // them afterwards, and the setters called later in this method act on those shared
            // objects.
            bass = settings.bass;
            virtualizer = settings.virtualizer;
            loudness = settings.loudness;

        } else {

            // prepare release all AudioEffects before copy settings
            effectSettings.releaseLoudness();
            effectSettings.releaseBass();
            effectSettings.reverb.releaseIfCreated();
            effectSettings.releaseVirtualizer();
        }

        // The source's equalizer is released in both branches, and the inherited copy below then
        // drives this instance's own effects.
        effectSettings.releaseEqualizer();

        super.copySettings(effectSettings);

        // By this point the session and enabled flags have been copied, so apply() creates or
        // releases each effect to match them.
        bass.apply();
        virtualizer.apply();
        loudness.apply();
    }

    @Override
    public final void setBassEnabled(boolean enabled) {
        bassEnabled = enabled;
        bass.setEnabled2(enabled);
    }

    @Override
    public final void setBassStrength(float strength) {
        bassStrength = strength;
        bass.setStrength2(strength);
    }

    @Override
    public final void setLoudnessEnabled(boolean enabled) {
        loudnessEnabled = enabled;
        loudness.setEnabled2(enabled);
    }

    @Override
    public final void setLoudnessGain(float gain) {
        loudnessGain = gain;

        LoudnessController loudness = this.loudness;

        // LoudnessEnhancer takes its target in millibels, so a gain of 0.5 becomes 5000; values
        // above 3.2767 do not fit in a short.
        loudness.targetGain = (short) (gain * 10000);

        // apply() runs first, so an enhancer newly created here already gets targetGain in
        // create(); the explicit call below updates one that was already running.
        loudness.apply();

        LoudnessEnhancer ea = loudness.effect;

        if (ea != null) {
            try {
                ea.setTargetGain(loudness.targetGain);
            } catch (Exception e) {
                LogUtil.error("AudioEffect", e);
            }
        }
    }

    @Override
    public void setSession(int session) {
        // Each controller's setSession releases its effect and recreates it on the new session
        // only when the id actually changes.
        this.session = session;
        reverb.setSession(session);
        bass.setSession(session);
        virtualizer.setSession(session);
        loudness.setSession(session);
    }

    @Override
    public final void setVirtualizerEnabled(boolean enabled) {
        virtualizerEnabled = enabled;
        virtualizer.setEnabled2(enabled);
    }

    @Override
    public final void setVirtualizerStrength(float strength) {
        virtualizerStrength = strength;
        virtualizer.setStrength2(strength);
    }
}
