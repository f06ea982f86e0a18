/*
 * An effect built from the user's saved settings instead of fixed curves. apply copies stored
 * bands, bass and virtualizer strengths and the reverb preset into the shared settings in
 * AppContext's payload. It then sets every enabled flag from one saved switch. restore restarts
 * each component only while that switch is on, and release tears them all down. Its id, -1,
 * differs from every id that the other branches of EqualizerEffect.create produce.
 */
package app.equalizer;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityEffectGroup;

import app.util2.LogUtil;

import app.audioeffect.EffectManager;
import app.audioeffect.EffectSettings;
import app.audioeffect.VisualizerConfig;

import audio.effect.AppContext;

import app.prefs.PreferenceEditor;

public final class UserDefinedEffect extends EqualizerEffect {
    public final int getId() {
        return -1;
    }

    public final String getName(ActivityEffectGroup activityEffectGroup) {
        return activityEffectGroup.getString(R.string.equalizer_effect_user_defined);
    }

    public final void apply(EffectManager effectManager) {
        boolean inCompany = LogUtil.inCompany;
        // Band values come from the effect manager's current effect, not from this class, so
        // effectManager must carry one.
        com.bumptech.glide.d_2.F(effectManager.currentEffect.bands);

        PreferenceEditor preferenceEditor = EffectSettings.prefs;
        // Missing preferences fall back to 0 for both the bass and virtualizer strengths.
        float f = preferenceEditor.getFloat("bass_progress", 0f);
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setBassStrength(f);
        float f2 = preferenceEditor.getFloat("virtual_progress", 0f);
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setVirtualizerStrength(f2);
        int reverbPreset = EffectSettings.getReverbPreset();
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setReverbPreset(reverbPreset);

        // A single saved switch drives the overall, bass, virtualizer and reverb flags together.
        // BandEffect, by contrast, always forces bass and reverb off.
        boolean isEnabled = EffectSettings.isEffectEnabled();
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setEnabled(isEnabled);
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setBassEnabled(isEnabled);
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setVirtualizerEnabled(isEnabled);
        // As in BandEffect, reverb needs both the controller flag and the reverb object's own flag
        // set.
        audio.effect.EffectSettings controller = (audio.effect.EffectSettings) AppContext.getInstance().payload;
        controller.reverbEnabled = isEnabled;
        controller.reverb.setEnabled2(isEnabled);
    }

    /**
     * Every restart is gated by the saved switch. Loudness is the exception: it also restarts when
     * sound balance is enabled, even with effects off.
     */
    public final void restore() {
        boolean isEnabled = EffectSettings.isEffectEnabled();
        if (isEnabled) {
            ((audio.effect.EffectSettings) AppContext.getInstance().payload).restartEqualizer();
        }
        if (isEnabled) {
            ((audio.effect.EffectSettings) AppContext.getInstance().payload).restartBass();
        }
        if (isEnabled) {
            ((audio.effect.EffectSettings) AppContext.getInstance().payload).restartVirtualizer();
        }
        if (isEnabled) {
            ((audio.effect.EffectSettings) AppContext.getInstance().payload).reverb.restart();
        }
        if (isEnabled || EffectSettings.isSoundBalanceEnabled()) {
            boolean debugEnabled = VisualizerConfig.debugEnabled;
            ((audio.effect.EffectSettings) AppContext.getInstance().payload).restartLoudness();
        }
    }

    /**
     * Releases all five components regardless of the saved switch, all through one AppContext
     * instance.
     */
    public final void release() {
        AppContext appContext = AppContext.getInstance();
        ((audio.effect.EffectSettings) appContext.payload).releaseEqualizer();
        ((audio.effect.EffectSettings) appContext.payload).releaseBass();
        ((audio.effect.EffectSettings) appContext.payload).releaseVirtualizer();
        ((audio.effect.EffectSettings) appContext.payload).reverb.releaseIfCreated();
        ((audio.effect.EffectSettings) appContext.payload).releaseLoudness();
    }
}
