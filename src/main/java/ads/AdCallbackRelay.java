/*
 * Forwards ad close and open events to a target object chosen at construction, with the integer
 * kind deciding how the target is cast and what runs. Kind 0 only reacts to an open, marking that
 * an ad was shown, while kinds 1 to 3 run a close callback held by an interstitial wrapper. Kind 3
 * also cancels that wrapper's pending timeout on both events.
 */
package ads;

import app.ads.state.AdController;
import ads.interstitial.EnterInterstitialAd;
import ads.interstitial.GuideInterstitialAd;
import ads.interstitial.LanguageInterstitialAd;

public final class AdCallbackRelay extends AdListenerAdapter {
    public final int kind;
    public final Object target;

    public AdCallbackRelay(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onAdClosed() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 1:
                // For kind 1 a missing close callback is allowed and simply skipped, whereas kind
                // 2 runs its callback with no null check, so that target must have one set.
                Runnable adCallback = ((GuideInterstitialAd) obj).onClosed;
                if (adCallback != null) {
                    adCallback.run();
                    return;
                }
                return;
            case 2:
                ((LanguageInterstitialAd) obj).onClosed.run();
                return;
            case 3:
                EnterInterstitialAd enterInterstitialAd = (EnterInterstitialAd) obj;
                // The timeout task is removed before the close callback runs, so it can no longer
                // fire once the ad has closed; scheduling the main start comes last, after the
                // callback.
                enterInterstitialAd.handler.removeCallbacks(enterInterstitialAd.timeoutTask);
                Runnable adCallback2 = enterInterstitialAd.onClosed;
                if (adCallback2 != null) {
                    adCallback2.run();
                }
                EnterInterstitialAd.scheduleMainStart(enterInterstitialAd);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAdOpened() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                AdController.hasShownAd = true;
                return;
            case 3:
                EnterInterstitialAd enterInterstitialAd = (EnterInterstitialAd) obj;
                // Opening is enough to cancel the timeout, since the ad has appeared before the
                // timeout ran.
                enterInterstitialAd.handler.removeCallbacks(enterInterstitialAd.timeoutTask);
                return;
            default:
                return;
        }
    }
}
