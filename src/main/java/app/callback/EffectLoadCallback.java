package app.callback;

/**
 * Told when EffectManager.loadLastEffect has finished loading the effect list of the current band
 * mode in the background.
 */
public interface EffectLoadCallback {
    void onEffectsLoaded();
}
