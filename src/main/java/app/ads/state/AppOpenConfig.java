/*
 * App-open ad settings: an on switch, an interval defaulting to 30000, a target class and a gate
 * chain.
 */
package app.ads.state;

public final class AppOpenConfig {
    public final AppOpenGate gate = new AppOpenGate();
    public boolean enabled;
    public long intervalMillis = 30000;
    public Class activityClass;
}
