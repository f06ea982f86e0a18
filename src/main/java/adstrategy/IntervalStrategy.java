package adstrategy;

import app.ads.ConfigPrefs;

/**
 * Reads the online interstitial switch of an interval classify, as the gift wall's version check
 * stores it ("interstitial_" + classify + "flags").
 */
public final class IntervalStrategy {

    private IntervalStrategy() {
    }

    /**
     * Returns -1 when no online value is stored (the local configuration applies), 0 when the
     * interstitial is disabled online, and any other value when it is enabled online.
     */
    public static int getOnlineStrategy(String classify) {
        return ConfigPrefs.getInstance().getInt("interstitial_" + classify + "flags", -1);
    }
}
