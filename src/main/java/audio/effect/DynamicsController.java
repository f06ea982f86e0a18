/*
 * Drives one DynamicsProcessing engine that applies a 10-band pre-EQ and, when built with a post
 * stage, also a 10-band post-EQ and an input gain. Band gains are kept in hundredths of a decibel
 * in the two int arrays and divided by 100 when written to the engine. Because they are stored,
 * they survive a release and create() reapplies them. The setters update the stored values, push
 * them to a live engine when one exists, and call apply() so the inherited logic creates or
 * releases the engine as shouldRun() changes.
 */
package audio.effect;

import android.media.audiofx.DynamicsProcessing;

import app.effects.DynamicsUtils;
import app.util2.LogUtil;

/**
 * Dynamics / EQ controller based on {@link DynamicsProcessing}.
 *
 * Responsibilities:
 * • PreEQ (10 bands)
 * • PostEQ (10 bands, bands 4 and 8 used for bass and virtualizer) and input gain,
 *   only when created with a post stage
 */
public final class DynamicsController extends EffectController {

    /* ================= Frequencies ================= */

    public static final int[] bandFrequencies = {
            31, 62, 125, 250, 500,
            1000, 2000, 4000, 8000, 16000
    };

    /* ================= PreEQ ================= */

    public final int[] preEqGains = new int[10];
    /**
     * While false, every pre-EQ band is sent at its reset gain instead of its stored level.
     */
    public boolean preEqEnabled;

    /* ================= PostEQ ================= */

    public final int[] postEqGains = new int[10];

    /**
     * These flags gate post-EQ bands 4 and 8; when a flag is false, that band is reset regardless
     * of its stored gain.
     */
    public boolean band4Enabled;
    public boolean band8Enabled;

    /**
     * Held in decibels, unlike the band arrays, and used only when inputGainEnabled is true and
     * the post stage exists.
     */
    public float inputGain;
    public boolean inputGainEnabled;

    /* ================= Dynamics ================= */

    public DynamicsProcessing dynamics;

    /**
     * Fixed at construction; without a post stage, create() builds no post-EQ or input gain, and
     * shouldRun() looks only at the pre-EQ.
     */
    public final boolean hasPostStage;

    /**
     * Kept after create() so the setters can change band objects and resend them; release3() does
     * not clear them.
     */
    public DynamicsProcessing.Eq preEq;
    public DynamicsProcessing.Eq postEq;

    public DynamicsController(boolean hasPostStage) {
        // Starts enabled, so whether the engine runs depends on the session and on the stage flags
        // checked in shouldRun().
        enabled = true;
        this.hasPostStage = hasPostStage;
    }

    @Override
    public final void create() {

        try {
            DynamicsUtils.emptyHookD();
            DynamicsProcessing.Config.Builder b = DynamicsUtils.createConfigBuilder();

            final boolean hasPost = hasPostStage;
            final int[] freq = bandFrequencies;

            /* ================= PostEQ ================= */

            if (hasPost) {
                DynamicsUtils.emptyHookY();
                // The post-EQ is configured before the pre-EQ; both are attached to the same
                // builder b, which is built only once, at the end.
                DynamicsProcessing.Eq eq = postEq = DynamicsUtils.createEq();
                DynamicsUtils.enableEq(eq);

                for (int band = 0; band < 10; band++) {
                    DynamicsProcessing.EqBand eb = eq.getBand(band);
                    if (eb == null) {
                        continue;
                    }

                    DynamicsUtils.enableBand(eb);
                    eb.setCutoffFrequency(freq[band % 10]);

                    if (band == 4 && !band4Enabled) {
                        DynamicsUtils.resetBandGain(eb);
                    } else if (band == 8 && !band8Enabled) {
                        DynamicsUtils.resetBandGain(eb);
                    } else {
                        // Stored gains are hundredths of a decibel, so a stored value of 750 is
                        // sent as 7.5 dB.
                        eb.setGain(postEqGains[band] / 100f);
                    }
                }

                DynamicsUtils.setPostEq(b, eq);

                // Input gain exists only with the post stage; when it is disabled, it is cleared
                // on the builder.
                if (inputGainEnabled) {
                    DynamicsUtils.setInputGain(b, inputGain);
                } else {
                    DynamicsUtils.clearInputGain(b);
                }
            }

            /* ================= PreEQ ================= */

            DynamicsUtils.emptyHookY();
            DynamicsProcessing.Eq eq = preEq = DynamicsUtils.createEq();
            DynamicsUtils.enableEq(eq);

            for (int band = 0; band < 10; band++) {
                DynamicsProcessing.EqBand eb = eq.getBand(band);
                if (eb == null) {
                    continue;
                }

                DynamicsUtils.enableBand(eb);
                eb.setCutoffFrequency(freq[band % 10]);

                if (preEqEnabled) {
                    eb.setGain(preEqGains[band] / 100f);
                } else {
                    DynamicsUtils.resetBandGain(eb);
                }
            }

            DynamicsUtils.setPreEq(b, eq);

            /* ================= Create Engine ================= */

            DynamicsUtils.emptyHookK();
            // The engine is bound to the inherited session id, and isCreated() stays false until
            // this call succeeds.
            dynamics = DynamicsUtils.createProcessing(session, b.build());
            DynamicsUtils.enableProcessing(dynamics);
        } catch (Exception e) {

            // A failure at any step leaves no engine. release3() copes with a null or half-built
            // engine because it swallows each step's exception and then resets dynamics to null.
            release3();
        }
    }

    @Override
    public final void release3() {
        try {
            DynamicsEqHelper.disableDynamics(dynamics);
        } catch (Exception e) {
            // ignored
        }
        try {
            dynamics.release();
        } catch (Exception e) {
            // ignored
        }

        dynamics = null;
    }

    @Override
    public final boolean shouldRun() {

        if (!super.shouldRun())
            return false;

        if (!hasPostStage) {
            // Without a post stage, only the pre-EQ can affect the sound, so its flag alone
            // decides.
            return preEqEnabled;
        }

        if (preEqEnabled)
            return true;

        // A post band counts only if it is enabled and boosted; a stored gain of 0 or less does
        // not keep the engine running.
        if (band4Enabled && postEqGains[4] > 0)
            return true;
        if (band8Enabled && postEqGains[8] > 0)
            return true;

        return inputGainEnabled && inputGain > 0f;
    }

    @Override
    public final boolean isCreated() {
        return dynamics != null;
    }

    /* ================= PreEQ API ================= */

    public final void setBandLevel(int band, int level) {

        // Out-of-range bands are ignored. Any other band is stored even when no engine exists, so
        // the next create() picks it up.
        if (band < 0 || band >= preEqGains.length) {
            return;
        }

        preEqGains[band] = level;

        // The live band is changed only while the pre-EQ is enabled. Errors, such as preEq being
        // null before the first create(), are logged, and the stored level is kept.
        if (preEqEnabled) {
            try {
                DynamicsProcessing.EqBand eb = preEq.getBand(band);
                if (eb != null) {
                    eb.setGain(level / 100f);
                    dynamics.setPreEqBandAllChannelsTo(band, eb);
                }
            } catch (Exception e) {
                LogUtil.error("AudioEffect", e);
            }
        }
    }

    public final void setBandLevels(int[] levels) {

        // Passing the stored array itself skips the copy. Any other array must hold at least 10
        // values, or arraycopy throws before the try block.
        if (levels != preEqGains) {
            System.arraycopy(levels, 0, preEqGains, 0, preEqGains.length);
        }

        try {
            DynamicsProcessing dp = dynamics;
            DynamicsProcessing.Eq eq = preEq;

            // Without a live engine, an EQ object or the enabled flag, only the stored values
            // change.
            if (dp == null || eq == null || !preEqEnabled) {
                return;
            }

            for (int i = 0; i < preEqGains.length; i++) {
                DynamicsProcessing.EqBand eb = eq.getBand(i);
                if (eb != null) {
                    eb.setGain(preEqGains[i] / 100f);
                }
            }
            dp.setPreEqAllChannelsTo(eq);
        } catch (Exception e) {
            LogUtil.error("AudioEffect", e);
        }
    }

    public final void setPreEqEnabled(boolean enabled) {

        // Repeating the current state does nothing, so apply() is not triggered again.
        if (preEqEnabled == enabled)
            return;

        preEqEnabled = enabled;

        DynamicsProcessing dp = dynamics;
        DynamicsProcessing.Eq eq = preEq;

        try {
            if (dp != null && eq != null) {
                for (int i = 0; i < preEqGains.length; i++) {
                    DynamicsProcessing.EqBand eb = eq.getBand(i);
                    if (eb != null) {
                        if (enabled) {
                            eb.setGain(preEqGains[i] / 100f);
                        } else {
                            DynamicsUtils.resetBandGain(eb);
                        }
                    }
                }
                dp.setPreEqAllChannelsTo(eq);
            }
        } catch (Exception e) {
            // ignored
        }

        // Runs after the flag changes so the engine is created or released according to
        // shouldRun(); without a post stage, disabling the pre-EQ releases it.
        apply();
    }
}
