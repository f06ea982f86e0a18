/*
 * Feeds AppOpenAd.load results into the owning slot. On success it stores the ad and attaches a
 * paid-event listener. Both success and failure then go through the slot's AdStateListener, so the
 * BaseAd state updates as it does for other formats.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import paid.PaidEventListener;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdSlot owner;

    public AppOpenLoadCallback(AppOpenAdSlot slot) {
        this.owner = slot;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        this.owner.listener.onAdFailedToLoad(error);
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        AppOpenAdSlot slot = this.owner;
        // The ad is stored before onAdLoaded, so state 2 is reached with an ad that showAd can
        // use.
        slot.appOpenAd = ad;
        ad.setOnPaidEventListener(new PaidEventListener(3, slot, ad));
        slot.listener.onAdLoaded();
    }
}
