package androidx.appcompat.app;

/**
 * The twilight state that the location-based night check (ImageLoader's location role) guards
 * with its lock; appcompat's own TwilightManager.TwilightState is private.
 */
public final class TwilightState {
}
