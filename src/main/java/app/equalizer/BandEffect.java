/*
 * Base for the fixed-curve effects. apply picks one of two ten-entry band arrays and pushes a
 * fixed set of values into the shared settings object held in AppContext's payload. Subclasses
 * supply the band arrays, the virtualizer switch and strength, and the flag passed to setEnabled.
 * Bass boost and reverb are always switched off, whatever the subclass returns.
 */
package app.equalizer;

import app.util2.LogUtil;

import app.audioeffect.EffectManager;

import audio.effect.AppContext;

public abstract class BandEffect extends EqualizerEffect {
    public abstract boolean isVirtualizerEnabled();

    public abstract float getVirtualizerStrength();

    public boolean isBassEnabled() {
        return false;
    }

    /**
     * restore and release are final no-ops, so no band effect can hook either step.
     */
    @Override
    public final void restore() {
    }

    @Override
    public final void release() {
    }

    @Override
    public void apply(EffectManager effectManager) {
        boolean inCompany = LogUtil.inCompany;
        int[] bandGains;
        // AppContext index 1 reads getBandGains, and any other index reads getBandOffsets. Both
        // default to ten zeros, so a subclass overriding only one still passes the length check.
        if (AppContext.getInstance().index == 1) {
            bandGains = getBandGains();
        } else {
            bandGains = getBandOffsets();
        }
        // A subclass array of any length other than ten aborts apply here, before any settings are
        // written.
        if (bandGains.length != 10) {
            throw new IllegalArgumentException("Band length must be 10!");
        }
        AppContext appContext = AppContext.getInstance();
        ((audio.effect.EffectSettings) appContext.payload).setEnabled(isBassEnabled());
        com.bumptech.glide.d_2.F(bandGains);

        appContext = AppContext.getInstance();
        // Bass is forced off with strength 0 even when isBassEnabled is true; that flag only
        // reaches setEnabled above.
        boolean bBassEnabled = false;
        ((audio.effect.EffectSettings) appContext.payload).setBassEnabled(bBassEnabled);
        appContext = AppContext.getInstance();
        ((audio.effect.EffectSettings) appContext.payload).setBassStrength(0f);
        appContext = AppContext.getInstance();
        boolean isVirtualizerEnabled = isVirtualizerEnabled();
        ((audio.effect.EffectSettings) appContext.payload).setVirtualizerEnabled(isVirtualizerEnabled);
        appContext = AppContext.getInstance();
        float virtualizerStrength = getVirtualizerStrength();
        ((audio.effect.EffectSettings) appContext.payload).setVirtualizerStrength(virtualizerStrength);
        appContext = AppContext.getInstance();
        audio.effect.EffectSettings controller = (audio.effect.EffectSettings) appContext.payload;
        // Reverb is cleared on both the controller flag and the reverb object, then its preset is
        // reset to 0.
        bBassEnabled = false;
        controller.reverbEnabled = bBassEnabled;
        controller.reverb.setEnabled2(bBassEnabled);
        appContext = AppContext.getInstance();
        ((audio.effect.EffectSettings) appContext.payload).setReverbPreset(0);
    }

    public int[] getBandOffsets() {
        return new int[10];
    }

    public int[] getBandGains() {
        return new int[10];
    }
}
