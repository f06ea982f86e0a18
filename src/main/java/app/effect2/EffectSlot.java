package app.effect2;

/**
 * A screen that shows the simulated spectrum EffectGroupHeader.instance produces; it adds itself
 * to the header's list while it is visible.
 */
public interface EffectSlot {
}
