/*
 * Five fixed preset curves selected by presetIndex. Each getter switches on the index to supply
 * the name, id, virtualizer settings, bass flag and two ten-entry band arrays that
 * BandEffect.apply reads. Indices above 4 fall into every default branch: the low-tone name, id 2,
 * bass flag false and all-zero bands.
 */
package app.equalizer;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityEffectGroup;

public final class PresetEffect extends BandEffect {

    public final int presetIndex;

    public PresetEffect(int i) {
        this.presetIndex = i;
    }

    public final String getName(ActivityEffectGroup activityEffectGroup) {
        switch (presetIndex) {
            case 0:
                return activityEffectGroup.getString(R.string.equalizer_effect_electronic_tube);
            case 1:
                return activityEffectGroup.getString(R.string.equalizer_effect_Live_treble);
            case 2:
                return activityEffectGroup.getString(R.string.equalizer_effect_magic_sound);
            case 3:
                return activityEffectGroup.getString(R.string.equalizer_effect_surround_sound);
            default:
                return activityEffectGroup.getString(R.string.equalizer_effect_tone_low);
        }
    }

    /**
     * Reverses the mapping in EqualizerEffect.create, so a preset's id equals the effectType that
     * built it. Index 4→2, 3→3, 2→4 and 1→5. Index 0 gives 0, the same id create's fallback branch
     * produces.
     */
    public final int getId() {
        switch (presetIndex) {
            case 0:
                return 0;
            case 1:
                return 5;
            case 2:
                return 4;
            case 3:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Only index 3 uses the virtualizer, at 0.9; it pairs with the true returned by
     * isVirtualizerEnabled.
     */
    public final float getVirtualizerStrength() {
        switch (presetIndex) {
            case 3:
                return 0.9f;
            default:
                return 0.0f;
        }
    }

    public final boolean isVirtualizerEnabled() {
        switch (presetIndex) {
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only index 3 returns false; BandEffect.apply passes this flag to setEnabled, not to bass
     * boost.
     */
    public final boolean isBassEnabled() {
        switch (presetIndex) {
            case 0:
            case 1:
            case 2:
            case 4:
                return true;
            default:
                return false;
        }
    }

    /**
     * This array is used when AppContext index is 1. Index 3 has no case here and gets ten zeros,
     * so its effect comes from the virtualizer alone.
     */
    public final int[] getBandGains() {
        switch (presetIndex) {
            case 0:
                return new int[]{0,    800, 0, 700,  0, 300, 0,  600,  0,  0};
            case 1:
                return new int[]{600, 1000, 800, 500, 600, 1200, 400,  500, 800, 1300};
            case 2:
                return new int[]{0,    0,  0,   0,  0,    0,   0,  1500, 1200, 1200};
            case 4:
                return new int[]{600, 600, 600, 1000, 600,  600, -300, -300, -300, -300};
            default:
                return new int[10];
        }
    }

    /**
     * This array is used for any other AppContext index. In each case only the first five entries
     * can be nonzero; the last five are always 0.
     */
    public final int[] getBandOffsets() {
        switch (presetIndex) {
            case 0:
                return new int[] {840,  723, 316,  590, 0, 0, 0, 0, 0, 0};
            case 1:
                return new int[] {0,  0, 0,  1200,  1200, 0, 0, 0, 0, 0};
            case 2:
                return new int[] {-200, 0, 800,  900, 400, 0, 0, 0, 0, 0};
            case 4:
                return new int[] {1500,  1088, 743,  -1122, -1122, 0, 0, 0, 0, 0};
            default:
                return new int[10];
        }
    }
}
