/*
 * Routes InterstitialAd.load results into the owning slot. On success it stores the ad and
 * attaches a paid-event listener before notifying. Both outcomes pass through the slot's
 * AdStateListener and so end up in BaseAd.onLoadFinished.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import paid.PaidEventListener;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdSlot owner;

    public InterstitialLoadCallback(InterstitialAdSlot slot) {
        this.owner = slot;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        this.owner.listener.onAdFailedToLoad(error);
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        InterstitialAdSlot slot = this.owner;
        // The ad is stored before onAdLoaded, so the slot can show it as soon as its state becomes
        // 2.
        slot.interstitialAd = interstitialAd;
        interstitialAd.setOnPaidEventListener(new PaidEventListener(5, slot, interstitialAd));
        slot.listener.onAdLoaded();
    }
}
