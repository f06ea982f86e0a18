/*
 * Receives the result of a rewarded interstitial load for one RewardedAdProvider. On success it
 * stores the ad in owner.loadedAd, attaches a PaidEventListener with code 8 and then notifies
 * owner.listener. On failure it forwards the LoadAdError unchanged to that same listener.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import paid.PaidEventListener;

public final class RewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {

    public final RewardedAdProvider owner;

    public RewardedInterstitialLoadCallback(RewardedAdProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        owner.listener.onAdFailedToLoad(loadAdError);
    }

    @Override
    public final void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        super.onAdLoaded(rewardedInterstitialAd);
        // The ad is stored before the listener is told, so a handler can already find it in
        // loadedAd.
        owner.loadedAd = rewardedInterstitialAd;
        OnPaidEventListener paidListener = new PaidEventListener(8, owner, rewardedInterstitialAd);
        rewardedInterstitialAd.setOnPaidEventListener(paidListener);
        owner.listener.onAdLoaded();
    }
}
