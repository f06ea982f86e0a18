package app.equalizer;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityEffectGroup;

import app.util2.LogUtil;

import app.audioeffect.EffectManager;
import app.audioeffect.EffectSettings;
import app.audioeffect.VisualizerConfig;

import audio.effect.AppContext;
import audio.effect.EffectController;

import app.prefs.PreferenceEditor;

public final class UserDefinedEffect extends EqualizerEffect {
    /**
     * -1 keeps this effect apart from every preset id and the rotation id.
     */
    public final int getId() {
        return -1;
    }

    public final String getName(ActivityEffectGroup activityEffectGroup) {
        return activityEffectGroup.getString(R.string.equalizer_effect_user_defined);
    }

    public final void apply(EffectManager effectManager) {
        boolean inCompany = LogUtil.inCompany;
        // Writes the user's stored band levels instead of a preset table.
        com.bumptech.glide.d_2.F(effectManager.config.bandLevels);

        PreferenceEditor preferenceEditor = EffectSettings.prefs;
        // Bass and virtualizer strengths default to 0 when nothing has been saved.
        float f = preferenceEditor.getFloat("bass_progress", 0f);
        ((EffectController) AppContext.getInstance().controller).setBassStrength(f);
        float f2 = preferenceEditor.getFloat("virtual_progress", 0f);
        ((EffectController) AppContext.getInstance().controller).setVirtualizerStrength(f2);
        int reverbPreset = EffectSettings.getReverbPreset();
        ((EffectController) AppContext.getInstance().controller).setReverbPreset(reverbPreset);

        // One setting drives the master, bass, virtualizer and reverb enable states together.
        // Strengths and the reverb preset are already set by this point.
        boolean isEnabled = EffectSettings.isEffectEnabled();
        ((EffectController) AppContext.getInstance().controller).setEnabled(isEnabled);
        ((EffectController) AppContext.getInstance().controller).setBassEnabled(isEnabled);
        ((EffectController) AppContext.getInstance().controller).setVirtualizerEnabled(isEnabled);
        EffectController controller = (EffectController) AppContext.getInstance().controller;
        controller.reverbEnabled = isEnabled;
        controller.reverb.setEnabled(isEnabled);
    }

    /**
     * Each effect is restarted only when effects are enabled. Loudness is also restarted when
     * sound balance alone is on.
     */
    public final void restore() {
        boolean isEnabled = EffectSettings.isEffectEnabled();
        if (isEnabled) {
            ((EffectController) AppContext.getInstance().controller).restartEqualizer();
        }
        if (isEnabled) {
            ((EffectController) AppContext.getInstance().controller).restartBass();
        }
        if (isEnabled) {
            ((EffectController) AppContext.getInstance().controller).restartVirtualizer();
        }
        if (isEnabled) {
            ((EffectController) AppContext.getInstance().controller).reverb.restart();
        }
        if (isEnabled || EffectSettings.isSoundBalanceEnabled()) {
            boolean debugEnabled = VisualizerConfig.debugEnabled;
            ((EffectController) AppContext.getInstance().controller).restartLoudness();
        }
    }

    /**
     * Releases all five controllers whatever the enabled setting is. BandEffect's release, by
     * contrast, does nothing.
     */
    public final void release() {
        AppContext appContext = AppContext.getInstance();
        ((EffectController) appContext.controller).releaseEqualizer();
        ((EffectController) appContext.controller).releaseBass();
        ((EffectController) appContext.controller).releaseVirtualizer();
        ((EffectController) appContext.controller).reverb.release();
        ((EffectController) appContext.controller).releaseLoudness();
    }
}
