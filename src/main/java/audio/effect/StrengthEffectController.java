/*
 * Drives either a BassBoost or a Virtualizer, chosen by effectType, with one strength from 0 to
 * 1000. The effect runs only while it is enabled, bound to a session and given a positive
 * strength, so setting strength to 0 releases it through apply(). In each method the two branches
 * are identical apart from the effect class they create or cast to. Callers set strength through
 * setStrength2(), which keeps the stored value, the lifecycle and the live effect in step.
 */
package audio.effect;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;

import app.common.AppHelper;

/**
 * Controls a {@link BassBoost} (type 0) or a {@link Virtualizer} (any other type).
 */
public final class StrengthEffectController extends EffectController {

    /**
     * {@link android.media.audiofx.BassBoost}.Settings
     * {@link android.media.audiofx.Virtualizer}.Settings
     */
    public short strength;

    /**
     * {@link android.media.audiofx.BassBoost}
     * {@link android.media.audiofx.Virtualizer}
     */
    public AudioEffect effect;

    /**
     * 0 selects BassBoost and any other value selects Virtualizer; effect must hold an instance of
     * that class, as the casts below assume.
     */
    public final int effectType;

    public StrengthEffectController(int effectType) {

        this.effectType = effectType;
    }

    @Override
    public final boolean shouldRun() {

        switch (effectType) {

            case 0:
                return super.shouldRun() && strength > 0;

            default:
                return super.shouldRun() && strength > 0;
        }
    }

    @Override
    public final boolean isCreated() {

        switch (effectType) {

            case 0:
                // Casting null gives null, so this is simply a null check on effect.
                return (BassBoost) effect != null;

            default:
                return (Virtualizer) effect != null;
        }
    }

    @Override
    public final void create() {

        switch (effectType) {

            case 0:
                try {

                    // On Android 10 (Q) or later, a first instance is created, enabled, disabled
                    // and released before the instance that is kept.
                    if (AppHelper.isAndroidQOrLater()) {

                        effect = new BassBoost(1000, session);
                        ((BassBoost) effect).setEnabled(true);
                        ((BassBoost) effect).setEnabled(false);
                        ((BassBoost) effect).release();
                    }

                    // The kept instance uses priority 1000 and receives the stored strength at
                    // once.
                    effect = new BassBoost(1000, session);
                    ((BassBoost) effect).setEnabled(true);
                    ((BassBoost) effect).setStrength(strength);
                } catch (Exception e) {

                    // On failure, release3() disables and frees whatever was made. It ignores
                    // every exception, including those from a null effect, and leaves effect as
                    // null.
                    release3();
                }
                break;

            default:
                try {

                    if (AppHelper.isAndroidQOrLater()) {

                        effect = new Virtualizer(1000, session);
                        ((Virtualizer) effect).setEnabled(true);
                        ((Virtualizer) effect).setEnabled(false);
                        ((Virtualizer) effect).release();
                    }

                    effect = new Virtualizer(1000, session);
                    ((Virtualizer) effect).setEnabled(true);
                    ((Virtualizer) effect).setStrength(strength);
                } catch (Exception e) {

                    release3();
                }
        }
    }

    @Override
    public final void release3() {

        switch (effectType) {

            case 0:
                try {
                    ((BassBoost) effect).setEnabled(false);
                } catch (Exception e) {
                    // ignored
                }
                try {
                    ((BassBoost) effect).release();
                } catch (Exception e) {
                    // ignored
                }

                effect = null;
                break;

            default:
                try {
                    ((Virtualizer) effect).setEnabled(false);
                } catch (Exception e) {
                    // ignored
                }

                try {
                    ((Virtualizer) effect).release();
                } catch (Exception e) {
                    // ignored
                }

                effect = null;
        }
    }

    public final void setStrength2(float value) {

        switch (effectType) {

            case 0:
                // Input from 0.0 to 1.0 maps to 0 to 1000, so 0.75 gives 750; values above 32.767
                // do not fit in a short.
                strength = (short) (value * 1000);

                // apply() first creates or releases the effect for the new strength, so a
                // just-created effect already has it and only an existing one needs the
                // setStrength call below.
                apply();

                if (((BassBoost) effect) != null) {

                    try {
                        ((BassBoost) effect).setStrength(strength);
                    } catch (Exception e) {
                        // ignored
                    }
                }
                break;

            default:
                strength = (short) (value * 1000);

                apply();

                if (((Virtualizer) effect) != null) {

                    try {
                        ((Virtualizer) effect).setStrength(strength);
                    } catch (Exception e) {
                        // ignored
                    }
                }
        }
    }
}
