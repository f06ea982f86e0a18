package app.ads.policy;

/**
 * An activity that decides itself whether an app-open ad may show over it when the app comes
 * back from the background (asked by AppOpenGate).
 */
public interface AppOpenAdHost {
    boolean allowAppOpenAdShown();
}
