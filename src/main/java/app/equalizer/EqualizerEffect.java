/*
 * Root type for all equalizer effects. create turns a type code and a flag into a concrete effect,
 * and subclasses implement the naming and apply, restore and release steps. equals and hashCode
 * rely only on the runtime class and getId, so two PresetEffect instances with the same id compare
 * equal.
 */
package app.equalizer;

import app.util2.LogUtil;

import com.prisario.music.activity.ActivityEffectGroup;

import app.audioeffect.EffectManager;

public abstract class EqualizerEffect {

    /**
     * When isDiy is false the result is always UserDefinedEffect and effectType is ignored. When
     * it is true, 1 gives Rotate3dEffect and 2 through 5 give PresetEffect indices 4 through 1.
     * Any other value, including 0 or negatives, gives index 0. For example, effectType 4 gives
     * PresetEffect(2), whose getId returns 4.
     */
    public static EqualizerEffect create(int effectType, boolean isDiy) {
        boolean inCompany = LogUtil.inCompany;
        if (!isDiy) {
            return new UserDefinedEffect();
        }
        if (1 == effectType) {
            return new Rotate3dEffect();
        }
        if (2 == effectType) {
            return new PresetEffect(4);
        }
        if (3 == effectType) {
            return new PresetEffect(3);
        }
        if (4 == effectType) {
            return new PresetEffect(2);
        }
        if (5 == effectType) {
            return new PresetEffect(1);
        }
        return new PresetEffect(0);
    }

    public abstract int getId();

    public abstract String getName(ActivityEffectGroup activityEffectGroup);

    public abstract void apply(EffectManager effectManager);

    /**
     * Does nothing by default; Rotate3dEffect overrides it to halt its volume loop.
     */
    public void stop() {
    }

    public abstract void restore();

    public abstract void release();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (getId() != ((EqualizerEffect) obj).getId()) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return getId();
    }
}
