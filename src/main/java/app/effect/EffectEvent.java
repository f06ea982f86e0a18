package app.effect;

import app.audioeffect.EffectManager;
import app.callback.EffectLoadCallback;

/**
 * What to do once the effect list is loaded again; kind 11 (the 10-band switch in the audio
 * settings) tells every equalizer screen that the name, bands and list changed.
 */
public final class EffectEvent implements EffectLoadCallback {
    public final int kind;

    public EffectEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public void onEffectsLoaded() {
        if (kind == 11) {
            EffectManager.postChangeEvent(true, true, true, false);
        }
    }
}
