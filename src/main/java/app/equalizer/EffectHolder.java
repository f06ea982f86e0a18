/*
 * Holds one EqualizerEffect in a final, never-reassigned reference.
 */
package app.equalizer;

public final class EffectHolder {
    public final EqualizerEffect effect;

    public EffectHolder(EqualizerEffect equalizerEffect) {
        this.effect = equalizerEffect;
    }
}
