package app.ads.callback;

/**
 * Marks an object that takes part in setting up the ad SDKs.
 */
public interface AdCallback {
}
