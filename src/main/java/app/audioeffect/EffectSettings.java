/*
 * Static read helpers over the "music" preference store that EffectController also writes to.
 */
package app.audioeffect;

import app.util3.AppUtils;
import app.util4.DensityUtils;

import app.prefs.PreferenceEditor;

/**
 * 偏好设置
 */
public abstract class EffectSettings {
    public static final PreferenceEditor prefs = new PreferenceEditor("music");

    public static boolean isSoundBalanceEnabled() {
        return prefs.getBoolean("sound_balance_enabled", false);
    }

    public static int getReverbPreset() {
        return prefs.getInt("reverb_spinner", 0);
    }

    /**
     * 10段均衡器模式
     */
    public static int getTenBandMode() {
        int defaultUseTenBand = 0;
        // Off legacy MIUI the mode is always 0.
        if (!AppUtils.isLegacyMiui()) return defaultUseTenBand;
        // 检查用户是否已设置过10段均衡器模式偏好
        if (prefs.contains("use_ten_band")) {
            // 用户设置存在，取用户设置值
            defaultUseTenBand = prefs.getBoolean("use_ten_band", true) ? 1 : 0;
        } else if (!prefs.contains("preference_last_effect_id") && !DensityUtils.matchesBrand("xiaomi")) {
            // 用户未设置偏好，默认使用10段均衡器
            defaultUseTenBand = 1;
        }
        return defaultUseTenBand;
    }

    /**
     * 音效开启状态
     */
    public static boolean isEffectEnabled() {
        boolean enabled;
        if (prefs.contains("effect_enabled")) {
            enabled = prefs.getBoolean("effect_enabled", false);
        } else {
            // With no saved switch, effects count as on if either last-effect id was ever saved.
            enabled = prefs.contains("preference_last_effect_id") || prefs.contains("preference_last_ten_effect_id");
        }
        return enabled;
    }
}
