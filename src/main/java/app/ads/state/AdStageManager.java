/*
 * Tracks an ad frequency level, high (1) or low (0), for each of three stages and reports which
 * levels change. For each stage, stateMap holds a preset count and a forced level, both starting
 * at -1 for unset, and a current level that starts at high. computeStageFrequencies takes each
 * target level from the forced value, or else from a count compared with the app-open count. It
 * returns only the stages whose level changed.
 */
package app.ads.state;

import java.util.HashMap;

import app.ads.ConfigPrefs;
import app.ads2.AdFrequencyStage;

public final class AdStageManager {
    public static final String[] stageNames = {"enter_stage", "banner_stage", "feature_stage"};
    public final HashMap stateMap = new HashMap();
    public String countSuffix = "none";
    public static final Integer highFrequency;
    public static final Integer lowFrequency;
    public static final Integer unsetValue = -1;

    public AdStageManager() {
        for (String stageName : stageNames) {
            stateMap.put(stageName + "_preset_count", unsetValue);
            stateMap.put(stageName + "_force", unsetValue);
            stateMap.put(stageName + "_current", highFrequency);
        }
    }

    public final HashMap computeStageFrequencies() {
        HashMap result = new HashMap();
        for (String stageName : stageNames) {
            int target;
            Integer force = (Integer) stateMap.get(stageName + "_force");
            if (force == null) {
                force = unsetValue;
            }
            if (unsetValue.equals(force)) {
                Integer preset = (Integer) stateMap.get(stageName + "_preset_count");
                if (preset == null) preset = unsetValue;
                Integer intended = preset;
                String keySuffix = countSuffix;
                ConfigPrefs configPrefs = ConfigPrefs.getInstance();
                // A stored <stage>_count_<countSuffix> preference replaces the preset when it is
                // zero or more; otherwise the preset stays.
                int savedCount = configPrefs.getInt(stageName + "_count_" + keySuffix, intended);
                if (savedCount >= 0) {
                    intended = savedCount;
                }
                // The level stays high while the app has been opened fewer times than the count.
                // With count 3, two opens give high and three give low; a negative count keeps it
                // high.
                if (intended < 0 || ConfigPrefs.getAppOpenCount() < intended) {
                    target = 1;
                } else {
                    target = 0;
                }
            } else {
                // A forced 0 means low; any other forced value means high.
                target = lowFrequency.equals(force) ? 0 : 1;
            }
            Integer current = (Integer) stateMap.get(stageName + "_current");
            if (current == null) {
                current = unsetValue;
            }
            // Only changed stages go into the result, each mapped to the matching AdFrequencyStage
            // constant, so an empty map means nothing changed.
            if (!current.equals(target)) {
                stateMap.put(stageName + "_current", target);
                result.put(stageName, lowFrequency.equals(target) ? AdFrequencyStage.STAGE_AD_FREQUENCY_LOW : AdFrequencyStage.STAGE_AD_FREQUENCY_HIGH);
            }
        }
        return result;
    }

    static {
        lowFrequency = 0;
        highFrequency = 1;
    }
}
