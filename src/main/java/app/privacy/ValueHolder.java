/*
 * Holds a value with flag preset to true, and copies the active state of the given ad's
 * rateListener into enabled.
 */
package app.privacy;

import ads.interstitial.ExitInterstitialAd;

public final class ValueHolder {

    public final boolean enabled;
    public Object value;
    public boolean flag;

    public ValueHolder(String value, ExitInterstitialAd maxAd) {
        this.value = value;
        this.flag = true;
        this.enabled = maxAd.rateListener.active;
    }
}
