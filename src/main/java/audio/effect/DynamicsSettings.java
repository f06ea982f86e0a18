/*
 * Implements the settings operations with one post-stage DynamicsController. The pre-EQ serves as
 * the equalizer, post-EQ band 4 as bass, post-EQ band 8 as virtualizer, and the input gain as
 * loudness. Each setter records the value in the inherited state, updates the controller's stored
 * value, and writes it to the live engine when one exists. It then calls apply() so the engine is
 * created or released as needed. Reverb stays a separate effect handled by the base class.
 */
package audio.effect;

import android.media.audiofx.DynamicsProcessing;

import app.effects.DynamicsUtils;
import app.util2.LogUtil;

/**
 * Effect settings where EQ, bass, virtualizer and loudness are all handled by a single
 * {@link DynamicsProcessing} instance.
 */
public final class DynamicsSettings extends EffectSettings {

    public final DynamicsController dynamics = new DynamicsController(true);

    @Override
    public final int getBandFrequency(int band) {
        // Any index wraps into the 10 pre-EQ bands, so band 12 reports 125 Hz.
        return DynamicsController.bandFrequencies[band % 10];
    }

    @Override
    public final int getBandCount() {
        return 10;
    }

    @Override
    public final void releaseEqualizer() {
        dynamics.releaseIfCreated();
    }

    @Override
    public final void copySettings(EffectSettings effectSettings) {

        // prepare release all AudioEffects before copy settings
        effectSettings.releaseLoudness();
        effectSettings.releaseBass();
        effectSettings.reverb.releaseIfCreated();
        effectSettings.releaseVirtualizer();
        // Unlike the basic variant, this one also releases the source's equalizer before the
        // values are copied.
        effectSettings.releaseEqualizer();

        super.copySettings(effectSettings);

        // The inherited copy has already set the session and flags, and apply() makes the engine
        // match them.
        dynamics.apply();
    }

    @Override
    public final void setBandLevel(int band, int level) {
        dynamics.setBandLevel(band, level);
    }

    @Override
    public final void setBandLevels(int[] levels) {
        dynamics.setBandLevels(levels);
    }

    @Override
    public final void setBassEnabled(boolean enabled) {
        bassEnabled = enabled;

        DynamicsController controller = this.dynamics;

        // Only a real change on a post-stage controller does anything, so repeated calls do not
        // trigger apply().
        if (controller.hasPostStage && controller.band4Enabled != enabled) {

            controller.band4Enabled = enabled;

            if (controller.dynamics != null) {

                DynamicsProcessing.Eq eq = controller.postEq;

                if (eq != null) {
                    try {
                        DynamicsProcessing.EqBand eb = DynamicsUtils.getFourthBand(eq);
                        if (eb != null) {
                            // Disabling writes 0 dB to the live band but keeps postEqGains[4], so
                            // enabling again restores the previous boost.
                            eb.setGain(enabled ? controller.postEqGains[4] / 100f : 0f);
                            DynamicsUtils.setPostEqBand(controller.dynamics, eb);
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }

            controller.apply();
        }
    }

    @Override
    public final void setBassStrength(float strength) {
        bassStrength = strength;

        DynamicsController controller = this.dynamics;

        // Strength becomes hundredths of a decibel: 1.0 gives 1500, sent as 15 dB, and 0.4 gives
        // 600, sent as 6 dB.
        final int value = (int) (strength * 1500);

        // The stored gain is updated even while bass is disabled, so it takes effect when bass is
        // turned on.
        controller.postEqGains[4] = value;

        if (controller.dynamics != null) {

            DynamicsProcessing.Eq eq = controller.postEq;

            if (eq != null && controller.hasPostStage && controller.band4Enabled) {
                try {
                    DynamicsProcessing.EqBand eb = DynamicsUtils.getFourthBand(eq);
                    eb.setGain(value / 100f);
                    DynamicsUtils.setPostEqBand(controller.dynamics, eb);
                } catch (Exception e) {
                    // ignored
                }
            }
        }

        // apply() follows because shouldRun() depends on postEqGains[4] being positive.
        controller.apply();
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The equalizer switch maps to the pre-EQ flag, which also starts or stops the engine
        // through setPreEqEnabled().
        dynamics.setPreEqEnabled(enabled);
    }

    @Override
    public final void setLoudnessEnabled(boolean enabled) {
        loudnessEnabled = enabled;

        DynamicsController controller = this.dynamics;

        if (controller.hasPostStage && controller.inputGainEnabled != enabled) {

            controller.inputGainEnabled = enabled;

            DynamicsProcessing dp = controller.dynamics;

            if (dp != null) {
                try {
                    // Disabling sets the live input gain to 0 dB but keeps inputGain for a later
                    // enable.
                    dp.setInputGainAllChannelsTo(enabled ? controller.inputGain : 0f);
                } catch (Exception e) {
                    LogUtil.error("AudioEffect", e);
                }
            }

            controller.apply();
        }
    }

    @Override
    public final void setLoudnessGain(float gain) {
        loudnessGain = gain;

        DynamicsController controller = this.dynamics;

        // Loudness gain maps linearly to decibels: 0.5 gives 7.5 dB, and 1.0 gives 15 dB.
        float value = controller.inputGain = gain * 15f;

        DynamicsProcessing dp = controller.dynamics;

        if (dp != null && controller.hasPostStage && controller.inputGainEnabled) {
            try {
                dp.setInputGainAllChannelsTo(value);
            } catch (Exception e) {
                // ignored
            }
        }

        controller.apply();
    }

    @Override
    public final void setSession(int session) {
        this.session = session;
        reverb.setSession(session);
        // Reverb keeps its own effect, while all the other roles move with the single engine.
        dynamics.setSession(session);
    }

    @Override
    public final void setVirtualizerEnabled(boolean enabled) {
        virtualizerEnabled = enabled;

        DynamicsController controller = this.dynamics;

        // Works like setBassEnabled, but on post-EQ band 8, which it reaches through
        // DynamicsEqHelper.
        if (controller.hasPostStage && controller.band8Enabled != enabled) {

            controller.band8Enabled = enabled;

            if (controller.dynamics != null) {

                DynamicsProcessing.Eq eq = controller.postEq;

                if (eq != null) {
                    try {
                        DynamicsProcessing.EqBand eb = DynamicsEqHelper.getEighthBand(eq);
                        if (eb != null) {
                            eb.setGain(enabled ? controller.postEqGains[8] / 100f : 0f);
                            DynamicsEqHelper.setEighthPostEqBand(controller.dynamics, eb);
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }

            controller.apply();
        }
    }

    @Override
    public final void setVirtualizerStrength(float strength) {
        virtualizerStrength = strength;

        DynamicsController controller = this.dynamics;

        // Uses the same scale as bass: 0.5 gives 750, sent as 7.5 dB on band 8.
        final int value = (int) (strength * 1500);

        controller.postEqGains[8] = value;

        if (controller.dynamics != null) {

            DynamicsProcessing.Eq eq = controller.postEq;

            if (eq != null && controller.hasPostStage && controller.band8Enabled) {
                try {
                    DynamicsProcessing.EqBand eb = DynamicsEqHelper.getEighthBand(eq);
                    eb.setGain(value / 100f);
                    DynamicsEqHelper.setEighthPostEqBand(controller.dynamics, eb);
                } catch (Exception e) {
                    // ignored
                }
            }
        }

        controller.apply();
    }
}
