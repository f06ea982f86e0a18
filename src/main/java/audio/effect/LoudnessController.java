/*
 * Manages a platform LoudnessEnhancer for the current session and creates it only when the device
 * reports support. A static probe at class load decides support once, and shouldRun() adds that
 * check to the enabled and session rules. create() applies targetGain in millibels to the new
 * effect. Callers change targetGain and then call apply() or set it on the live effect themselves.
 */
package audio.effect;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;

import java.util.UUID;

import app.util2.LogUtil;

public final class LoudnessController extends EffectController {

    /**
     * Whether the device provides a {@link android.media.audiofx.LoudnessEnhancer}
     */
    public static final boolean supported;

    static {
        UUID effectType = AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER;
        boolean result = false;
        AudioEffect.Descriptor[] audioEffects;
        // If the type constant is null or the query fails, supported stays false and the
        // controller never runs.
        if (effectType != null) {
            try {
                audioEffects = AudioEffect.queryEffects();
                if (audioEffects != null) {
                    for (AudioEffect.Descriptor desc : audioEffects) {
                        // A single descriptor with the loudness enhancer type is enough to mark
                        // support.
                        if (desc != null && effectType.equals(desc.type)) {
                            result = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        supported = result;
    }

    /**
     * {@link android.media.audiofx.LoudnessEnhancer} Settings
     */
    public short targetGain;

    /**
     * {@link android.media.audiofx.LoudnessEnhancer}
     */
    public LoudnessEnhancer effect;

    public LoudnessController() {
    }

    @Override
    public final boolean shouldRun() {
        return super.shouldRun() && supported;
    }

    @Override
    public final boolean isCreated() {
        return effect != null;
    }

    @Override
    public final void create() {
        try {
            // A first enhancer is created, enabled, disabled and released before the one that is
            // kept, which then gets the stored target gain.
            this.effect = new LoudnessEnhancer(session);
            this.effect.setEnabled(true);
            this.effect.setEnabled(false);
            this.effect.release();
            this.effect = new LoudnessEnhancer(session);
            this.effect.setEnabled(true);
            this.effect.setTargetGain(targetGain);
        } catch (Exception e) {

            LogUtil.error("AudioEffect", e);

            // release3() then tries to disable and free whatever instance exists, logs each step
            // that throws, and sets effect to null.
            release3();
        }
    }

    @Override
    public final void release3() {
        try {
            effect.setEnabled(false);
        } catch (Exception e) {
            LogUtil.error("AudioEffect", e);
        }

        try {
            effect.release();
        } catch (Exception e) {
            LogUtil.error("AudioEffect", e);
        }

        effect = null;
    }
}
